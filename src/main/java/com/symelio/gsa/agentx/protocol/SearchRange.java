/*
 * Holds one search range of a get request; both OIDs start empty and are filled in place by read,
 * so start must be read before end, as they lie on the wire.
 */
package com.symelio.gsa.agentx.protocol;

import com.symelio.gsa.agentx.protocol.variables.OID;

/**
 * A start OID and an end OID, written one after the other. An empty end OID means no upper bound.
 */
public class SearchRange implements AgentXSerializable {

	private OID start = new OID();
	private OID end = new OID();

	public OID getStart() {
		return start;
	}

	public OID getEnd() {
		return end;
	}

	public void read(AgentXByteArrayPacketReader reader) {
		start.read(reader);
		end.read(reader);
	}

	public void write(AgentXByteArrayPacketWriter writer) {
		start.write(writer);
		end.write(writer);
	}

	@Override
	public String toString() {
		return start + " - " + end;
	}
}
