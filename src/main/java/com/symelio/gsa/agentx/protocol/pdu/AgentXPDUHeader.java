package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacket;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.AgentXSerializable;

/**
 * AgentX packets contain the AgentX specific fields (header) and the additional
 * optional context followed by the payload.
 * 
 */
public class AgentXPDUHeader implements AgentXSerializable {

	/**
	 * Version, type, flags and one padding byte take 4 bytes. Session, transaction and packet ID
	 * plus payload length are four 32-bit fields, 16 bytes. Total 20.
	 */
	public static final int HEADER_DEFAULT_SIZE = 20; // bytes

	// ----------------------------------------------------------
	// member fields
	// ----------------------------------------------------------

	public short hVersion = 1;

	public short hType;

	// flags
	public boolean hInstReg;
	public boolean hNewIndex;
	public boolean hAnyIndex;
	public boolean hNonDefaultContext;
	public boolean hNetworkByteOrder = false;

	public int hPayloadLength;

	public long hSessionID;
	public long hTransactionID;
	public long hPacketID;


	public void setVersion(short hVersion) {
		this.hVersion = hVersion;
	}

	public short getVersion() {
		return hVersion;
	}

	public void setType(short hType) {		
		this.hType = hType;		
	}

	public void setType(PDUType type) {
		this.hType = type.value;
	}

	public short getType() {
		return this.hType;
	}

	public void setInstanceReg(boolean hInstReg) {
		this.hInstReg = hInstReg;
	}

	public boolean getInstanceReg() {
		return hInstReg;
	}

	public void setNewIndex(boolean hNewIndex) {
		this.hNewIndex = hNewIndex;
	}

	public boolean getNewIndex() {
		return hNewIndex;
	}

	public boolean getAnyIndex() {
		return hAnyIndex;
	}

	public void setAnyIndex(boolean hAnyIndex) {
		this.hAnyIndex = hAnyIndex;
	}

	public void setNonDefaultContext(boolean hNonDefaultContext) {
		this.hNonDefaultContext = hNonDefaultContext;

		if (!hNonDefaultContext) // If you just set it to false - than remove the context that was setup
			hContext = null;
	}

	public boolean getNonDefaultContext() {
		return hNonDefaultContext;
	}

	public boolean getNetworkByteOrder() {
		return hNetworkByteOrder;
	}

	public void setNetworkByteOrder(boolean hNetworkByteOrder) {
		this.hNetworkByteOrder = hNetworkByteOrder;
	}

	/**
	 * methods should take into account padding when reading\writing this variable
	 * @param payloadLength
	 */
	public void setPayloadLength(int payloadLength) {
		// The stored value is always the padded length, never the raw count passed in.
		hPayloadLength = AgentXByteArrayPacket.addPadding(payloadLength);
	}

	/** methods should take into account padding when reading\writing this variable */
	public int getPayloadLength() {
		return hPayloadLength;
	}

	public void setSessionID(long hSessionID) {
		this.hSessionID = hSessionID;
	}

	public long getSessionID() {
		return hSessionID;
	}

	public void setTransactionID(long hTransactionID) {
		this.hTransactionID = hTransactionID;
	}

	public long getTransactionID() {
		return hTransactionID;
	}

	public void setPacketID(long hPacketID) {
		this.hPacketID = hPacketID;
	}

	public long getPacketID() {
		return hPacketID;
	}

	public String getContext() {
		return hContext;
	}

	public String hContext;

	/**
	 * Also raises the non-default-context flag, so write emits the context and getContextBytesSize
	 * counts it.
	 */
	public void setContext(String hContext) {
		hNonDefaultContext = true;
		this.hContext = hContext;
	}

	/**
	 * read the header alone in order to deal with error PDU properly
	 * @param reader
	 * @return the header of the packet, whose session, transaction and packet IDs the error
	 *         response takes
	 */
	public static AgentXPDUHeader getHeaderForErrorHandling(AgentXByteArrayPacketReader reader) {
		// Rewinds and reads just the header, which applies the byte-order flag. No payload parse
		// is needed.
		reader.resetPosition();
		AgentXPDUHeader header = new AgentXPDUHeader();
		header.read(reader);
		return header;
	}

	public void read(AgentXByteArrayPacketReader reader) {

		// Version, type and flags are single bytes, so they read the same in either byte order.
		// The order from the flags applies only from the 32-bit fields on.
		setVersion(reader.readUnsignedByte());
		setType(reader.readUnsignedByte());
		// Flag bits: 0x01 instance registration, 0x02 new index, 0x04 any index, 0x08 non-default
		// context, 0x10 network byte order.
		short flags = reader.readUnsignedByte();
		setInstanceReg((flags & 0x01) > 0);
		setNewIndex((flags & 0x02) > 0);

		setAnyIndex((flags & 0x04) > 0);
		// A false flag clears the context, so a reused header drops any context from an earlier
		// packet.
		setNonDefaultContext((flags & 0x08) > 0);
		setNetworkByteOrder((flags & 0x10) > 0);

		// making sure that the reader is reading in the correct byte order
		reader.setByteOrder(hNetworkByteOrder);

		reader.skipByte(); // skipping padding
		setSessionID( reader.readUnsignedInt() );
		setTransactionID( reader.readUnsignedInt() );
		setPacketID( reader.readUnsignedInt() );

		// new int - add padding when setPayloadLength() method is called
		setPayloadLength((int)reader.readUnsignedInt());

		// The context follows the payload-length field and is present only when bit 0x08 is set.
		if ( getNonDefaultContext() ) {       
			setContext(reader.readString());
		}
	}

	public void write(AgentXByteArrayPacketWriter writer) {

		// set endianess from the network byte order flag
		writer.setByteOrder(hNetworkByteOrder);

		writer.writeUnsignedByte(hVersion);                
		writer.writeUnsignedByte( hType );

		// Must use the same bit layout that read decodes.
		writer.writeUnsignedByte(
				(byte)
				( ( hInstReg ? 0x01 : 0x00 ) |
						( hNewIndex ? 0x02 : 0x00 ) |
						( hAnyIndex ? 0x04 : 0x00 ) |
						( hNonDefaultContext ? 0x08 : 0x00 ) |
						( hNetworkByteOrder ? 0x10 : 0x00 ) ) 
				);

		writer.skipByte(); // skipping padding

		writer.writeUnsignedInt( hSessionID );
		writer.writeUnsignedInt( hTransactionID );
		writer.writeUnsignedInt( hPacketID );

		// at this stage we will have to write the data without the 
		// payload but with the "field length" for it 
		writer.writeUnsignedInt( hPayloadLength );

		if (getNonDefaultContext() ) {
			writer.writeString( hContext );
		}
	}


	public void rewritePayloadLength(AgentXByteArrayPacketWriter writer) {
		// Payload length is the last 4 bytes of the fixed header, at offset 16. That lets it be
		// patched after the payload is written.
		writer.pushInt(hPayloadLength, AgentXPDUHeader.HEADER_DEFAULT_SIZE - 4);
	}


	/**
	 * We need to know the size of the context header part in
	 * order to correctly set the right size for the payload
	 * @return the padded size of the context field, 0 if there is none
	 */
	public int getContextBytesSize() {
		// The 4 counts the context's length prefix before padding. For example, context "abc"
		// gives 4 + 3 = 7 before padding. If this disagrees with what writeString emits, the base
		// PDU write throws.
		return getNonDefaultContext() ? AgentXByteArrayPacket.addPadding((4 + getContext().length() )) : 0;
	}



	@Override
	public String toString()  {
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"AgentXPDUHeader\n"+
						"Version: "+hVersion+"\n"+
						"\nFlags : "

				);

		if (hInstReg) buffer.append(" +InstReg ");
		if (hNewIndex) buffer.append(" +NewIndex ");
		if (hAnyIndex) buffer.append(" +AnyIndex ");
		if (hNonDefaultContext) buffer.append(" +NonDefaultContext ");
		if (hNetworkByteOrder) buffer.append(" +NetworkByteOrder ");


		buffer.append(
				"\nSessionID = "+hSessionID+", "+
						"TransactionID = "+hTransactionID+", "+
						"PacketID = "+hPacketID+"\n"+
						"Payload = "+hPayloadLength+" Octets \n"
				);
		if (hNonDefaultContext) {
			buffer.append("Context: " + hContext + "\n");
		}


		buffer.append("AgentXPDUHeader\n");
		return buffer.toString();
	}


}
