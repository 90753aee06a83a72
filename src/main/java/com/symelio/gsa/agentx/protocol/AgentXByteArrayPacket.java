/*
 * Holds the byte buffer that the reader and writer subclasses share, and creates them: a writer
 * starts empty and grows, while a reader wraps bytes already received. The byte order set here
 * governs every multi-byte field read or written afterwards, so setByteOrder must be called before
 * the fields that depend on it.
 */
package com.symelio.gsa.agentx.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The bytes of one AgentX packet and the byte order its 16, 32 and 64 bit fields use, which the
 * header picks per packet from its network byte order flag.
 */
public abstract class AgentXByteArrayPacket {

	protected ByteBuffer buffer;

	protected AgentXByteArrayPacket(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	public static AgentXByteArrayPacketWriter createForWrite() {
		return new AgentXByteArrayPacketWriter();
	}

	/**
	 * The packet is the first length bytes of the buffer, starting with its header.
	 */
	public static AgentXByteArrayPacketReader createForRead(byte[] buffer, int length) {
		return new AgentXByteArrayPacketReader(ByteBuffer.wrap(buffer, 0, length));
	}

	/**
	 * Rounds up to a multiple of 4, for example 5 to 8.
	 */
	public static int addPadding(int length) {
		// Adding 3 and then clearing the low two bits rounds up, so 8 stays 8 and 0 stays 0.
		return (length + 3) & ~3;
	}

	/**
	 * @param networkByteOrder true for big-endian (network) order, false for little-endian
	 */
	public void setByteOrder(boolean networkByteOrder) {
		buffer.order(networkByteOrder ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}

	public void skipByte() {
		skipBytes(1);
	}

	public abstract void skipBytes(int count);
}
