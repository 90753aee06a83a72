/*
 * Holds the fixed SNMP object identifiers used for alarm traps. One enum gives the trap OID for
 * each alarm command. Another gives the OID and AgentX value type of each alarm variable, and
 * whether that variable belongs in a list rebuild. Command OIDs are kept as raw long arrays. Field
 * OIDs are wrapped in OID objects once, when the enum is initialised, and are reached through the
 * SnmpMIBField interface.
 */
package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.VarType;
import com.symelio.gsa.agentx.subagent.SnmpMIBField;

/**
 * Implementation of some system wise constants and enums.
 */
public class Gsa4jConstants {

	/**
	 * AgentX protocol MIB alarm types.
	 */
	public enum AlarmCommandType {
		/**
		 * The four command OIDs share one prefix and differ only in the last arc, 1 to 4. Unlike
		 * the field OIDs, they carry no trailing 0.
		 */
		AlarmListRebuild(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 1, 1 }),
		AlarmNew(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 1, 2 }),
		AlarmChange(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 1, 3 }),
		AlarmClear(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 1, 4 });

		// Members
		long[] alarmTypeOID = null;

		// Ctor
		AlarmCommandType(long[] oid) {
			// The array reference is stored as given, so a caller that changes the array changes
			// the constant for every later user.
			alarmTypeOID = oid;
		}

	};

	/**
	 * Shorthand flag to shorten the field definition.
	 */
	private static boolean NOT_RELEVANT_FOR_REBUILD = false;


	/**
	 * MIB Alarm Fields implementation for AgentX protocol.
	 */
	public enum AlarmFields implements SnmpMIBField {

		// Alarms
		ManagedObjectClass(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 1, 0 }, VarType.OCTETSTRING),
		/**
		 * Field OIDs take arcs 1 to 14 under a sibling prefix of the command OIDs. Each ends in 0,
		 * the instance suffix SNMP uses for scalar objects.
		 */
		ManagedObjectInstance(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 2, 0 }, VarType.OCTETSTRING),
		/**
		 * Constants passed NOT_RELEVANT_FOR_REBUILD get a false flag. Those built with the
		 * two-argument constructor get true. As a result, only ManagedObjectClass,
		 * ManagedObjectInstance, AlarmEventTime, AlarmNotificationId and AlarmTableLink are marked
		 * for the rebuild command.
		 */
		AlarmProbableCause(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 3, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmEventType(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 4, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmEventTime(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 5, 0 }, VarType.OCTETSTRING),
		AlarmSpecificProblem(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 6, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmPerceivedSeverity(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 7, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmTrendIndication(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 8, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmThresholdInformation(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 9, 0 }, VarType.INTEGER,NOT_RELEVANT_FOR_REBUILD),
		AlarmNotificationId(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 10, 0 }, VarType.INTEGER),
		AlarmMonitoredAttributes(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 11, 0 }, VarType.OCTETSTRING,NOT_RELEVANT_FOR_REBUILD),
		AlarmAdditionalText(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 12, 0 }, VarType.OCTETSTRING,NOT_RELEVANT_FOR_REBUILD),
		AlarmAdditionalInformation(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 13, 0 }, VarType.OCTETSTRING,NOT_RELEVANT_FOR_REBUILD),
		AlarmTableLink(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 1, 2, 14, 0 }, VarType.OID_VAR_TYPE);

		// Members
		OID fieldOID;
		VarType fieldType;
		boolean isFieldRelevantForRebuildCommand;

		// Ctor
		AlarmFields(long[] oid, VarType type,boolean isFieldRelevantForRebuildCommand) {
			// The OID object is built once per constant, so getOID returns the same instance on
			// every call.
			fieldOID = new OID(oid);
			fieldType = type;
			this.isFieldRelevantForRebuildCommand = isFieldRelevantForRebuildCommand; 
		}

		// Ctor
		AlarmFields(long[] oid, VarType type) {
			// Delegates with the rebuild flag set to true, so any new field added without a third
			// argument is sent in rebuilds.
			this(oid, type,true);
		}

		/* (non-Javadoc)
		 * @see com.symelio.gsa.agentx.subagent.SnmpMIBField#getOID()
		 */
		@Override
		public OID getOID() {
			return fieldOID;
		}

		/* (non-Javadoc)
		 * @see com.symelio.gsa.agentx.subagent.SnmpMIBField#getType()
		 */
		@Override
		public VarType getType() {
			return fieldType;
		}
	};
}
