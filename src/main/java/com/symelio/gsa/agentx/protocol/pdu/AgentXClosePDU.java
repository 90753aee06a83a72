/*
 * Sends or receives a close reason, held as a short and carried on the wire in a single unsigned
 * byte.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class AgentXClosePDU extends AbstractAgentXPDU {

	public static final PDUType MY_TYPE = PDUType.CLOSE;

	private short closeReason;

	AgentXClosePDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	public AgentXClosePDU(AgentXConstants.CloseReason reason ) {
		super(MY_TYPE);
		closeReason = (short)reason.value;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		closeReason = reader.readUnsignedByte();
		// The reason byte and three skipped bytes make a four-byte payload; writePayload skips the
		// same three bytes, so both directions agree on the layout.
		reader.skipBytes(3);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		writer.writeUnsignedByte(closeReason);
		writer.skipBytes(3);
	}

}
