/*
 * Carries an alarm trap together with a non-clearable flag as the user data of a JMX notification,
 * for Gsa4jNotificationListener to forward.
 */
package com.symelio.gsa.adaptor;

import com.symelio.gsa.AlarmTrap;

public class Gsa4jNotificationData {
	
	private AlarmTrap alarmTrap;
	/**
	 * Passed through as the last argument of genericAgentSendAlarm.
	 */
	private boolean nonClearableFlag;
	
	public Gsa4jNotificationData() {
	}
	
	public Gsa4jNotificationData(AlarmTrap alarmTrap, boolean nonClearableFlag) {
		this.alarmTrap = alarmTrap;
		this.nonClearableFlag = nonClearableFlag;
    }
	
    public void setAlarmTrap(AlarmTrap alarmTrap) {
        this.alarmTrap = alarmTrap;
    }
    public void setNonClearableFlag(boolean nonClearableFlag) {
        this.nonClearableFlag = nonClearableFlag;
    }
    
    public AlarmTrap getAlarmTrap() {
        return alarmTrap;
    }
    public boolean isNonClearableFlag() {
        return nonClearableFlag;
    }
}
