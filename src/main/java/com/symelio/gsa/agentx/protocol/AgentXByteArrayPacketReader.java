/*
 * Decodes a received packet field by field, and each read advances the shared buffer position, so
 * callers must read fields in wire order and only after the byte order is set. Unsigned values are
 * widened to the next larger Java type so that their top bit is not taken as a sign.
 * hasMorePayload lets the list types stop at the PDU's own end rather than at the end of the
 * received bytes.
 */
package com.symelio.gsa.agentx.protocol;

import com.symelio.gsa.agentx.protocol.pdu.AgentXPDUHeader;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reads the fields of one received AgentX packet in order.
 */
public class AgentXByteArrayPacketReader extends AgentXByteArrayPacket {

	/** Offset of the payload length field in the header. */
	private static final int PAYLOAD_LENGTH_OFFSET = 16;

	AgentXByteArrayPacketReader(ByteBuffer buffer) {
		super(buffer);
	}

	public short readUnsignedByte() {
		// Masking after widening turns a byte of 0xFF into 255 rather than -1.
		return (short) (buffer.get() & 0xFF);
	}

	public byte readByte() {
		return buffer.get();
	}

	public int readUnsignedShort() {
		return buffer.getShort() & 0xFFFF;
	}

	public long readUnsignedInt() {
		return buffer.getInt() & 0xFFFFFFFFL;
	}

	public int readInt() {
		return buffer.getInt();
	}

	public long readLong() {
		return buffer.getLong();
	}

	/**
	 * An octet string: a 4-byte length, the bytes, then the padding up to a multiple of 4.
	 */
	public String readString() {
		return new String(readOctets(), Charset.forName(AgentXConstants.AgentXCharsetEncoding));
	}

	/**
	 * An IpAddress is an octet string of 4 bytes.
	 */
	public InetAddress readInetAddress() {
		try {
			return InetAddress.getByAddress(readOctets());
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] readOctets() {
		int length = (int) readUnsignedInt();
		byte[] octets = new byte[length];
		buffer.get(octets);
		// Skips the pad bytes: a 5-byte string is followed by 3 of them, making 12 bytes with its
		// length.
		skipBytes(addPadding(length) - length);
		return octets;
	}

	@Override
	public void skipBytes(int count) {
		buffer.position(buffer.position() + count);
	}

	/**
	 * Back to the packet's first byte.
	 */
	public void resetPosition() {
		buffer.position(0);
	}

	/**
	 * True while the read position is inside the PDU's payload: lists run to the payload's end,
	 * as the header's payload length gives it, and not into any bytes that follow the PDU.
	 */
	public boolean hasMorePayload() {
		// The absolute getInt leaves the read position alone, and the payload length is decoded in
		// the byte order already set for the packet.
		long end = AgentXPDUHeader.HEADER_DEFAULT_SIZE + (buffer.getInt(PAYLOAD_LENGTH_OFFSET) & 0xFFFFFFFFL);
		// Taking the min with the limit stops the loop at the received bytes even when the header
		// claims a longer payload.
		return buffer.position() < Math.min(end, buffer.limit());
	}
}
