package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.AgentXSerializable;

/**
 *  This class is the base class for all AgentX PDUs
 *  It handles all the common share all PDUs - the header part
 *  and commands subclass to fill in the varying payload.
 */
public abstract class AbstractAgentXPDU implements AgentXSerializable, IPDU {

	protected AgentXPDUHeader header;

	//-------------------------------------------------------------------------

	public AbstractAgentXPDU(PDUType type) {
		header = new AgentXPDUHeader();
		header.setType(type);
	}


	/**
	 * Reserved for code holding a PDU_CTOR_METHOD_ACCESS_KEY. A null key throws after the header
	 * is built, so the caller never gets the object.
	 */
	protected AbstractAgentXPDU(PDUType type, PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		this(type);
		if (key == null) {
			throw new RuntimeException(
					"You are trying to create a PDU object using a constructor that is for internal use only"
			);
		}
	}


	//-------------------------------------------------------------------------
	// GETTERS / SETTERS
	//-------------------------------------------------------------------------

	public AgentXPDUHeader getHeader() { return header; }

	//-------------------------------------------------------------------------
	// Reading and Writing
	//-------------------------------------------------------------------------

	public final void read(AgentXByteArrayPacketReader reader) {
		// The header goes first because its read sets the reader's byte order from the flags, and
		// the payload must be parsed in that order.
		header.read(reader);
		readPayload(reader);
	}

	public abstract void readPayload(AgentXByteArrayPacketReader reader);

	public final void write(AgentXByteArrayPacketWriter writer) {
		
		header.write(writer);

		int contextBytesSize = header.getContextBytesSize();
		// The writer must be empty on entry. After the header it must hold exactly the 20 fixed
		// bytes plus the padded context. Any other length means the header and getContextBytesSize
		// disagree, and the length patched below would be wrong.
		if (writer.getLength() != AgentXPDUHeader.HEADER_DEFAULT_SIZE + contextBytesSize) {
			throw new RuntimeException(
					"Header size including context field was " +
							writer.getLength() + " and should have been " + (AgentXPDUHeader.HEADER_DEFAULT_SIZE + contextBytesSize)

			);
		}


		writePayload(writer);

		// Everything after the fixed 20 bytes is counted, including the context field. For
		// example, 8 context bytes and 12 payload bytes give 20.
		int payloadLength = writer.getLength() - AgentXPDUHeader.HEADER_DEFAULT_SIZE;
		header.setPayloadLength(payloadLength);
		// rewrites the payload length field inside the already written header
		header.rewritePayloadLength(writer);
	}

	/**
	 * Often times we need to write the payload first and from there
	 * calculate the length of the packet, this is why there is a separate
	 * payload abstract write method
	 * @param writer
	 */
	public abstract void writePayload(AgentXByteArrayPacketWriter writer);

	//-------------------------------------------------------------------------

	/**
	 * returns the abstract PDUType (AgentXPDUTypes underline value type representation)
	 */
	public PDUType getType() {
		return PDUType.get(header.hType);
	}
	public long getSessionID() {
		return header.getSessionID();
	}

	public void setSessionID(long sessionID) {
		header.setSessionID(sessionID);
	}

	@Override
	public String toString() {
		return "PDUType: " + getType() + "\n" + header;
	}


}
