/*
 * Keeps the severity and clearable flag of each alarm key and derives a trend indication for a
 * new, cleared or changed alarm by comparing the incoming severity with the most severe stored
 * one. Calculating a trend only reads the map; entries are recorded through putAlarmStateHashMap,
 * and the display methods print them to standard output.
 */
package com.symelio.gsa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.symelio.gsa.Gsa4jConstants.AlarmCommandType;

public class AlarmStateMap extends ConcurrentHashMap<String,AlarmStateMap.State> {

	private static final long serialVersionUID = 1L;

	public void displayAlarmStateHashMap()
	{
		System.out.println("Display AlarmStateMap");
		for (Map.Entry<String, State> entry : this.entrySet()){
			System.out.println("Key: " + entry.getKey() + "; Value: " + entry.getValue().severity);
		}
	}
	
	public void displayClearableAlarmStateHashMap()
	{
		System.out.println("Display AlarmClearableStateMap");
		for (Map.Entry<String, State> entry : this.entrySet()){
			System.out.println("Key: " + entry.getKey() + "; Value: " + entry.getValue().isClearable());
		}
	}
	
	public  void putAlarmStateHashMap(String alarmEntryKey, Integer severity, boolean isClearable)
	{
		synchronized (this) {
			// State is an inner class, so it is built through this.new; a null severity fails when
			// it is unboxed into State's int field.
			this.put(alarmEntryKey, this.new State(severity, isClearable));
		}
	}
	
	// Lower values are more severe; on a change the changed alarm itself is ignored.
	private int calculateHighestSeverity(String alarmEntryKey, AlarmCommandType commandType) 
	{
		// Starting at the cleared value means an empty map, or one holding only the skipped key,
		// yields cleared.
		int severity = AlarmTrap.PS_CLEARED_SEVERITY;
		for(Map.Entry<String, State> entry : this.entrySet()) {
			if (commandType == AlarmCommandType.AlarmChange && entry.getKey().equals(alarmEntryKey)){
				continue;
			}
			if (entry.getValue().getSeverity() < severity)
				severity = entry.getValue().getSeverity();
		}
		return severity;
	}

	public int calculateTrendIndication(String alarmEntryKey, int newSeverity, AlarmCommandType commandType) 
	{
		// Any other command type keeps no change.
		int trendIndication = AlarmTrap.TI_NO_CHANGE;
		if (commandType == AlarmCommandType.AlarmNew){
			// The first alarm into an empty map is always more severe.
			if (isEmpty())
				trendIndication = AlarmTrap.TI_MORE_SEVERE;
			else
				trendIndication = calculateTrendIndicationComparedToHighest(alarmEntryKey, newSeverity, commandType);
		} else if (commandType == AlarmCommandType.AlarmClear){
			// A clear ignores severities: it is less severe whenever any alarm is stored.
			if (isEmpty())
				trendIndication = AlarmTrap.TI_NO_CHANGE;
			else
				trendIndication = AlarmTrap.TI_LESS_SEVERE;
		} else if (commandType == AlarmCommandType.AlarmChange){
			trendIndication = calculateTrendIndicationComparedToHighest(alarmEntryKey, newSeverity, commandType);
		}
		return trendIndication;
	}

	private int calculateTrendIndicationComparedToHighest(String alarmEntryKey, int newSeverity, AlarmCommandType commandType) {
		int trendIndication;
		int highestSeverity = calculateHighestSeverity(alarmEntryKey, commandType);
		// Example: with stored severities 3 and 2, a new severity of 1 gives more severe, 2 gives
		// no change and 4 gives less severe.
		if (newSeverity < highestSeverity){
			trendIndication = AlarmTrap.TI_MORE_SEVERE;
		} else if (newSeverity == highestSeverity){
			trendIndication = AlarmTrap.TI_NO_CHANGE;
		} else {
			trendIndication = AlarmTrap.TI_LESS_SEVERE;
		}
		return trendIndication;
	}
	
	class State{
		int severity;
		boolean isClearable;
		
		State(int sev, boolean isClearable){
			severity = sev;
			this.isClearable = isClearable;		
		}

		public int getSeverity() {
			return severity;
		}

		public boolean isClearable() {
			return isClearable;
		}
	}
}
