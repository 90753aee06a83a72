package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.AgentXTable;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class SnmpAgentAlarmTable extends AgentXTable<SnmpAgentAlarmEntryDef> {
	private static int NUM_COLUMNS = 13;
	// .1.3.6.1.4.1.5271.3.{branchId}.1.1.2.1
	private static long[] SnmpAgentAlarmEntryOID = new long[] {1, 3, 6, 1, 4, 1, 5271, 3, 0, 1, 1, 2, 1};
	/**
	 * Position 8 is the branchId slot in the pattern above. The shared array is overwritten on
	 * every call before the OID is built.
	 */
	public static OID getOID(int branchId) {
		SnmpAgentAlarmEntryOID[8] = branchId;
		return new OID(SnmpAgentAlarmEntryOID);
	}
	public SnmpAgentAlarmTable(int branchId, int instanceId) {
		super(getOID(branchId), NUM_COLUMNS);
    }
	@Override
	protected AgentXVarBind getVarBind(SnmpAgentAlarmEntryDef entry, long columnId) {
		// The row index is the entry's own OID. Column ids start at 1 and scalars start at 0, so
		// column 1 reads scalar 0.
		OID indexInTable = new OID(getOID(), columnId, entry.getOID());
		return new AgentXVarBind(indexInTable, entry.getScalar((int)columnId - 1).getVariable());
	}
	// Entries are read-only.
	@Override
	public AgentXConstants.ResponseError setEntry(AgentXConstants.RequestPhase phase, SnmpAgentAlarmEntryDef entry, long columnId, AgentXVarBind binding) {
	    return AgentXConstants.ResponseError.NOT_WRITABLE;
    }
}
