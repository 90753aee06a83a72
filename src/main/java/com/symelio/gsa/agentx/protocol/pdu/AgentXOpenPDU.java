/*
 * Carries a session open request: a one-byte timeout, three padding bytes, an OID and a
 * description string, in that order, which readPayload and writePayload both follow.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.variables.OID;

public class AgentXOpenPDU extends AbstractAgentXPDU {

	public static final PDUType MY_TYPE = PDUType.OPEN;

	/**
	 * Held as a short but carried on the wire in one unsigned byte.
	 */
	private short timeout;
	private OID oid;
	private String description;

	AgentXOpenPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	public AgentXOpenPDU(short timeout, OID oid, String description) {
		super(MY_TYPE);
		this.timeout = timeout;
		this.oid = oid;
		this.description = description;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		timeout = reader.readUnsignedByte();
		reader.skipBytes(3);
		oid = new OID();
		oid.read(reader);
		description = reader.readString();
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		writer.writeUnsignedByte(timeout);
		writer.skipBytes(3);
		// There is no null check here, so oid must be set before writing; a PDU from the key
		// constructor has it only after readPayload.
		oid.write(writer);
		writer.writeString(description);
	}

	@Override
	public String toString() {
		return "" +
				header + "\n" +
				"OpenPDU---------------------------------------------------\n" +
				"Timeout: "+timeout+"\n" +
				"OID: "+ oid +"\n" +
				"Descr: " +description+"\n"+
				"---------------------------------------------------OpenPDU\n";
	}

}
