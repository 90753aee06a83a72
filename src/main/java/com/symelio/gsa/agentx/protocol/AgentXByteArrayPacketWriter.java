/*
 * Encodes a packet field by field into a heap buffer that starts at 256 bytes and is replaced by a
 * larger one whenever a write would not fit. Every write goes through room, so the buffer field
 * may point to a new object after any call. getLength and toBytes report the bytes written so far,
 * and pushInt patches a field, such as a length, once the size of what follows is known.
 */
package com.symelio.gsa.agentx.protocol;

import com.symelio.gsa.agentx.util.AgentXConstants;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Writes the fields of one AgentX packet in order, growing its buffer as needed.
 */
public class AgentXByteArrayPacketWriter extends AgentXByteArrayPacket {

	AgentXByteArrayPacketWriter() {
		super(ByteBuffer.allocate(256));
	}

	/**
	 * Makes room for count more bytes, keeping what was written and the byte order.
	 */
	private ByteBuffer room(int count) {
		if (buffer.remaining() < count) {
			ByteOrder order = buffer.order();
			// Doubles the capacity, or takes exactly what is needed if that is larger: with 256
			// bytes, 250 of them written, a 20-byte write gives 512.
			ByteBuffer larger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + count));
			// Flipping limits the copy to the written bytes, and the order is set again because a
			// newly allocated buffer starts big-endian.
			buffer.flip();
			buffer = larger.put(buffer).order(order);
		}
		return buffer;
	}

	public void writeUnsignedByte(short value) {
		room(1).put((byte) value);
	}

	public void writeByte(byte value) {
		room(1).put(value);
	}

	public void writeUnsignedShort(int value) {
		room(2).putShort((short) value);
	}

	public void writeUnsignedInt(long value) {
		room(4).putInt((int) value);
	}

	public void writeInt(int value) {
		room(4).putInt(value);
	}

	public void writeLong(long value) {
		room(8).putLong(value);
	}

	/**
	 * An octet string: a 4-byte length, the bytes, then zero padding up to a multiple of 4.
	 */
	public void writeString(String value) {
		writeOctets(value.getBytes(Charset.forName(AgentXConstants.AgentXCharsetEncoding)));
	}

	/**
	 * An IpAddress is an octet string of 4 bytes.
	 */
	public void writeInetAddress(InetAddress address) {
		writeOctets(address.getAddress());
	}

	private void writeOctets(byte[] octets) {
		writeUnsignedInt(octets.length);
		room(octets.length).put(octets);
		skipBytes(addPadding(octets.length) - octets.length);
	}

	/**
	 * Writes count zero bytes.
	 */
	@Override
	public void skipBytes(int count) {
		room(count).put(new byte[count]);
	}

	public int getLength() {
		return buffer.position();
	}

	/**
	 * Overwrites the 4 bytes at offset, which must already have been written.
	 */
	public void pushInt(int value, int offset) {
		// This is an absolute put, so the position, and with it getLength, does not change.
		buffer.putInt(offset, value);
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
		return bytes;
	}
}
