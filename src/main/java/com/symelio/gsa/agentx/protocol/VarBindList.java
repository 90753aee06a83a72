/*
 * Writes varbinds back to back with no count; read appends to whatever the list already holds
 * until the reader reports that the payload is used up.
 */
package com.symelio.gsa.agentx.protocol;

import java.util.ArrayList;

/**
 * The varbinds of a PDU, in order. Reading takes varbinds up to the end of the PDU's payload.
 */
public class VarBindList extends ArrayList<AgentXVarBind> implements AgentXSerializable {

	private static final long serialVersionUID = 1L;

	public void read(AgentXByteArrayPacketReader reader) {
		while (reader.hasMorePayload()) {
			AgentXVarBind varBind = new AgentXVarBind();
			varBind.read(reader);
			add(varBind);
		}
	}

	public void write(AgentXByteArrayPacketWriter writer) {
		for (AgentXVarBind varBind : this) {
			varBind.write(writer);
		}
	}
}
