/*
 * Builds an AgentX notification for one alarm command by combining a trap OID taken from the
 * command type with the alarm entry's own variable bindings for that command.
 */
package com.symelio.gsa;

import java.util.Collection;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.AgentXNotification;

public class AlarmCommand extends AgentXNotification {
	private AgentXVarBind snmpTrapOID_VarBind = null;

	public AlarmCommand(SnmpAgentAlarmEntryDef entry,
			Gsa4jConstants.AlarmCommandType commandType) {
		super();
		snmpTrapOID_VarBind = new AgentXVarBind(snmpTrapOID_OID, new OID(
				commandType.alarmTypeOID));
		// Added before the entry's bindings, so the trap OID binding comes first.
		addVarBind(snmpTrapOID_VarBind);

		Collection<AgentXVarBind> alarmVarBinds = entry
				.getVariableBindings(commandType);
		this.addVarBindings(alarmVarBinds);
	}
}
