/*
 * Publishes one in-memory alarm count as a read-only scalar under a per-branch root OID. The
 * static helpers write the branch id into position 8 of shared OID templates. For branch b this
 * gives root 1.3.6.1.4.1.5271.3.b.1.1 and counter 1.3.6.1.4.1.5271.3.b.1.1.1.0, both handed to the
 * superclass. Callers move the count with increase and decrease, and getScalar reads it.
 */
package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.IntegerVar;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.ScalarsOIDsGroup;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.Arrays;
import java.util.Collection;

public class SnmpAgentAlarmsCounter extends ScalarsOIDsGroup {
	private static long[] SnmpAgentAlarmTablesOID = new long[] {1, 3, 6, 1, 4, 1, 5271, 3, 0, 1, 1};
	private static long[] SnmpAgentAlarmCounterOID = new long[] {1, 3, 6, 1, 4, 1, 5271, 3, 0, 1, 1, 1, 0};
	private int snmpAgentAlarmCount = 0;

	/**
	 * For branch 2 the root is 1.3.6.1.4.1.5271.3.2.1.1. Position 8 of the shared array is
	 * overwritten on each call.
	 */
	public static OID getRootOID(int branchId) {
		SnmpAgentAlarmTablesOID[8] = branchId;
		return new OID(SnmpAgentAlarmTablesOID);
	}
	/**
	 * Returns a one-element list, so the group has exactly one scalar, at index 0.
	 */
	public static Collection<OID> getOIDs(int branchId) {
		SnmpAgentAlarmCounterOID[8] = branchId;
		return Arrays.asList(new OID(SnmpAgentAlarmCounterOID));
    }
	public SnmpAgentAlarmsCounter(int branchId, int instanceId) {
		super(getRootOID(branchId), getOIDs(branchId));
    }

	public int getSnmpAgentAlarmCount() {
    	return snmpAgentAlarmCount;
    }
	@Override
	public AgentXVarBind getScalar(int index) {
		// Same size index as the OIDs array received in the constructor.
		if(index != 0) {
			throw new IndexOutOfBoundsException("in SnmpAlarmTable::getScalar, by definition we have only index 0, requested index " + index);
		}
		// A fresh IntegerVar is built on each read, so the reply carries the count at request
		// time.
		return new AgentXVarBind(getChildOID(0), new IntegerVar(getSnmpAgentAlarmCount()));
	}
	@Override
	public AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase phase, int index, AgentXVarBind binding) {
	    return AgentXConstants.ResponseError.NOT_WRITABLE;
    }
	/**
	 * There is no lower bound: more decreases than increases make the count negative.
	 */
	public void decreaseSnmpAgentAlarmCount() {
    	--snmpAgentAlarmCount;
    }
	public void increaseSnmpAgentAlarmCount() {
    	++snmpAgentAlarmCount;
    }
}
