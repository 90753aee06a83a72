/*
 * Checks the wire encoding byte by byte. A notify PDU written in either byte order must parse back
 * through AgentXReaderThread.parsePDU. OIDs must use the internet prefix and the include flag, and
 * octet strings must be padded. List reading must stop at a PDU's own payload end even when more
 * bytes follow in the same buffer.
 */
package com.symelio.gsa.agentx.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.agentx.protocol.pdu.AgentXGetPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXNotifyPDU;
import com.symelio.gsa.agentx.protocol.variables.IntegerVar;
import com.symelio.gsa.agentx.protocol.variables.IpAddressVar;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.OctetStringVar;
import com.symelio.gsa.agentx.subagent.AgentXReaderThread;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The AgentX wire rules the jobs rest on.
 */
public class AgentXWireTest {

	/**
	 * Writes one part into a fresh writer and returns just the bytes written.
	 */
	private static byte[] written(AgentXSerializable part) {
		AgentXByteArrayPacketWriter writer = AgentXByteArrayPacket.createForWrite();
		part.write(writer);
		return writer.toBytes();
	}

	/**
	 * The octet string has five bytes, so it needs 3 pad bytes; the header values are distinct
	 * from one another, so a swapped field would show.
	 */
	private static AgentXNotifyPDU notify(boolean networkByteOrder) {
		VarBindList varBinds = new VarBindList();
		varBinds.add(new AgentXVarBind(new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 1, 0 }), new IntegerVar(-2)));
		varBinds.add(new AgentXVarBind(new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 2, 0 }), new OctetStringVar("abcde")));
		AgentXNotifyPDU pdu = new AgentXNotifyPDU(varBinds);
		pdu.getHeader().setNetworkByteOrder(networkByteOrder);
		pdu.setSessionID(7);
		pdu.getHeader().setTransactionID(0x10203);
		pdu.getHeader().setPacketID(9);
		return pdu;
	}

	@Test
	public void pduReadsBackInBothByteOrders() {
		for (boolean network : new boolean[] { true, false }) {
			byte[] bytes = written(notify(network));
			// varbinds of 4 + 4 + 4*4 + 4 and 4 + 4 + 4*4 + 4 + 8 bytes
			assertEquals(20 + 28 + 36, bytes.length);
			// bytes[2] is the flags byte, whose 0x10 bit FakeMaster.receive also treats as network
			// order.
			assertEquals(network ? 0x10 : 0, bytes[2]);
			// Session id 7 starts at byte 4, so its low byte comes first only in little-endian
			// order.
			assertEquals(network ? 0 : 7, bytes[4]);

			AgentXNotifyPDU read = (AgentXNotifyPDU) AgentXReaderThread.parsePDU(bytes, bytes.length);
			assertEquals(7, read.getSessionID());
			assertEquals(0x10203, read.getHeader().getTransactionID());
			assertEquals(9, read.getHeader().getPacketID());
			// The header is 20 bytes, so the payload length covers everything after it.
			assertEquals(bytes.length - 20, read.getHeader().getPayloadLength());
			assertTrue(read.toString().endsWith("[1.3.6.1.4.1.5271.1.0 = INTEGER: -2, 1.3.6.1.4.1.5271.2.0 = OCTETSTRING: abcde]"));
		}
	}

	@Test
	public void oidUsesTheInternetPrefixAndIncludeFlag() {
		OID prefixed = new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271 });
		prefixed.setIsIncluded(true);
		byte[] bytes = written(prefixed);
		assertArrayEquals(new byte[] { 2, 4, 1, 0, 0, 0, 0, 1, 0, 0, 0x14, (byte) 0x97 }, bytes);

		OID plain = new OID(new long[] { 2, 5 });
		assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 5 }, written(plain));

		OID read = new OID();
		read.read(AgentXByteArrayPacket.createForRead(bytes, bytes.length));
		// The trailing + in the string form shows that the include flag survived the round trip.
		assertEquals("1.3.6.1.4.1.5271+", read.toString());

		// the prefix alone, with no sub-identifiers
		bytes = written(new OID(new long[] { 1, 3, 6, 1, 4 }));
		read = new OID();
		read.read(AgentXByteArrayPacket.createForRead(bytes, bytes.length));
		// Even with no sub-identifiers after the prefix, the read rebuilds all five.
		assertEquals("1.3.6.1.4", read.toString());
	}

	@Test
	public void octetStringIsPaddedToFourBytes() {
		AgentXByteArrayPacketWriter writer = AgentXByteArrayPacket.createForWrite();
		writer.setByteOrder(true);
		writer.writeString("abcde");
		// Twelve bytes: 4 of length, 5 of text and 3 of padding.
		assertArrayEquals(new byte[] { 0, 0, 0, 5, 'a', 'b', 'c', 'd', 'e', 0, 0, 0 }, writer.toBytes());
		AgentXByteArrayPacketReader reader = AgentXByteArrayPacket.createForRead(writer.toBytes(), 12);
		reader.setByteOrder(true);
		assertEquals("abcde", reader.readString());

		byte[] utf8 = "d\u00e9j\u00e0".getBytes(StandardCharsets.UTF_8);
		// Non-ASCII bytes given to OctetStringVar come back byte for byte the same.
		assertArrayEquals(utf8, new OctetStringVar(utf8).getBytes());
	}

	@Test
	public void ipAddressCloneKeepsTheAddress() throws Exception {
		IpAddressVar address = new IpAddressVar();
		// a name that resolves to nothing
		address.setValue(InetAddress.getByAddress("gsa4j-test.invalid", new byte[] { (byte) 192, 0, 2, 1 }));
		// Only the address bytes are compared, since the name given does not resolve.
		assertArrayEquals(address.getInetAddress().getAddress(), ((IpAddressVar) address.clone()).getInetAddress().getAddress());
	}

	@Test
	public void listsStopAtThePayloadEnd() {
		byte[] pdu = written(notify(true));
		// Two copies of the same PDU lie back to back, and the first parse must hold only the
		// first copy's two varbinds.
		byte[] twoPdus = Arrays.copyOf(pdu, pdu.length * 2);
		System.arraycopy(pdu, 0, twoPdus, pdu.length, pdu.length);
		AgentXNotifyPDU first = (AgentXNotifyPDU) AgentXReaderThread.parsePDU(twoPdus, twoPdus.length);
		// Matching the closing bracket shows that the list ended after two varbinds.
		assertTrue(first.toString().endsWith("INTEGER: -2, 1.3.6.1.4.1.5271.2.0 = OCTETSTRING: abcde]"));

		// a GET of one search range, 1.3.6.1.2.1.1.3.0 to the empty OID, followed by another PDU
		byte[] get = { 1, 5, 0x10, 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 24,
				4, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] getAndMore = Arrays.copyOf(get, get.length + pdu.length);
		System.arraycopy(pdu, 0, getAndMore, get.length, pdu.length);
		// The list must hold exactly the one range and none read from the notify appended after
		// it.
		AgentXGetPDU read = (AgentXGetPDU) AgentXReaderThread.parsePDU(getAndMore, getAndMore.length);
		assertEquals("[1.3.6.1.2.1.1.3.0 - ]", read.getSearchRangeList().toString());
	}
}
