/*
 * Each part reads or writes its own fields and passes the same reader or writer on to its nested
 * parts, in wire order.
 */
package com.symelio.gsa.agentx.protocol;

/**
 * Implemented by every part of an AgentX PDU that reads itself from, and writes itself to, a
 * packet.
 */
public interface AgentXSerializable {

	public void read(AgentXByteArrayPacketReader reader);

	public void write(AgentXByteArrayPacketWriter writer);
}
