/*
 * Holds one alarm's values as scalars indexed by AlarmFields ordinals and hands them out as typed
 * values or AgentX var binds. Values come in through the notification-id constructor, setTrapInfo
 * and setAlarmTableLink. getVariableBindings emits them in enum order, dropping fields not marked
 * rebuild-relevant when the command is AlarmListRebuild. Agent SET requests on any field get
 * NOT_WRITABLE.
 */
package com.symelio.gsa;

import com.symelio.gsa.Gsa4jConstants.AlarmCommandType;
import com.symelio.gsa.Gsa4jConstants.AlarmFields;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.MIBEntry;
import com.symelio.gsa.agentx.subagent.ScalarsGroupWithVars;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.ArrayList;
import java.util.Collection;

public class SnmpAgentAlarmEntryDef extends ScalarsGroupWithVars implements MIBEntry {
	/**
	 * Fixed OID 1.3.6.1.4.1.5271.2.1.2, used as the group's OID by the no-argument constructor.
	 */
	private static final long[] AlarmNotificationsDefOID = new long[] {1, 3, 6, 1, 4, 1, 5271, 2, 1, 2};
	public SnmpAgentAlarmEntryDef() {
		super(new OID(AlarmNotificationsDefOID), AlarmFields.values());
	}
	/**
	 * The notification id is used twice: it is passed to the OID constructor as this entry's OID,
	 * and it is stored in AlarmNotificationId, so getAlarmNotificationId returns the same number.
	 */
	public SnmpAgentAlarmEntryDef(int valueOfAlarmNotificationId) {
		super(new OID(valueOfAlarmNotificationId), AlarmFields.values());
		setValue(AlarmFields.AlarmNotificationId.ordinal(), valueOfAlarmNotificationId);
	}
	public Collection<AgentXVarBind> getVariableBindings(AlarmCommandType commandType) {
		Collection<AgentXVarBind> vbs = new ArrayList<AgentXVarBind>();
		// In case of AlarmListRebuild use only the fields relevant for the rebuild command.
		for(AlarmFields field: AlarmFields.values()) {
			// For any command other than AlarmListRebuild every field is added. For a rebuild, a
			// field is added only if its isFieldRelevantForRebuildCommand flag is set.
			if(commandType != AlarmCommandType.AlarmListRebuild || field.isFieldRelevantForRebuildCommand) {
				vbs.add(getVarBind(field.ordinal()));
			}
		}
		return vbs;
	}

	public String getAlarmAdditionalInformation() {
		return (String) getValue(AlarmFields.AlarmAdditionalInformation.ordinal());
	}

	public String getAlarmAdditionalText() {
		return (String) getValue(AlarmFields.AlarmAdditionalText.ordinal());
	}

	public String getAlarmEventTime() {
		return (String) getValue(AlarmFields.AlarmEventTime.ordinal());
	}

	/**
	 * The cast and unboxing need the stored value to be a non-null Integer; a null slot throws
	 * NullPointerException, as in the other int getters.
	 */
	public int getAlarmEventType() {
		return (Integer) getValue(AlarmFields.AlarmEventType.ordinal());
	}

	public String getAlarmMonitoredAttributes() {
		return (String) getValue(AlarmFields.AlarmMonitoredAttributes.ordinal());
	}

	public int getAlarmNotificationId() {
		return (Integer) getValue(AlarmFields.AlarmNotificationId.ordinal());
	}

	public int getAlarmPerceivedSeverity() {
		return (Integer) getValue(AlarmFields.AlarmPerceivedSeverity.ordinal());
	}

	public int getAlarmProbableCause() {
		return (Integer) getValue(AlarmFields.AlarmProbableCause.ordinal());
	}

	public int getAlarmSpecificProblem() {
		return (Integer) getValue(AlarmFields.AlarmSpecificProblem.ordinal());
	}

	public OID getAlarmTableLink() {
		return (OID) getValue(AlarmFields.AlarmTableLink.ordinal());
	}

	public int getAlarmThresholdInformation() {
		return (Integer) getValue(AlarmFields.AlarmThresholdInformation.ordinal());
	}

	public int getAlarmTrendIndication() {
		return (Integer) getValue(AlarmFields.AlarmTrendIndication.ordinal());
	}

	public String getManagedObjectClass() {
		return (String) getValue(AlarmFields.ManagedObjectClass.ordinal());
	}

	public String getManagedObjectInstance() {
		return (String) getValue(AlarmFields.ManagedObjectInstance.ordinal());
	}
	/**
	 * Trap value i is stored in the field whose ordinal is i, so the trap's array must be ordered
	 * like AlarmFields.
	 */
	public void setTrapInfo(AlarmTrap alarmTrap) {
		Object fieldValues[] = alarmTrap.getFieldValues();
		for(int iIndex = 0, numOfIndexes = fieldValues.length; iIndex < numOfIndexes; ++iIndex) {
			setValue(iIndex, fieldValues[iIndex]);
		}
	}
	/**
	 * Writes the new OID into the variable held by the AlarmTableLink var bind rather than going
	 * through setValue.
	 */
	public void setAlarmTableLink(OID newTableLink) {
		getVarBind(AlarmFields.AlarmTableLink.ordinal()).getVariable().setValue(newTableLink);
	}
    @Override
    public AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase phase, int fieldIndex, AgentXVarBind binding) {
    	// All these fields are read-only.
	    return AgentXConstants.ResponseError.NOT_WRITABLE;
    }
}
