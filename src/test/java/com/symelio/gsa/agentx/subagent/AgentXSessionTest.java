/*
 * Exercises AgentX sessions in two ways: through the singleton SnmpAPI registered with the real
 * snmpd, and through FakeMaster. FakeMaster is a loopback server socket that sends hand-built PDUs
 * to an AgentXConnection and decodes its replies. Setup first uses up some session ids, then
 * registers a callback that always throws under branch 91, and initializes the agent on branch 90.
 * The restart test relies on that running agent and on the log that SnmpHost writes.
 */
package com.symelio.gsa.agentx.subagent;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.symelio.gsa.ISnmpGetSetCallback;
import com.symelio.gsa.SnmpAPI;
import com.symelio.gsa.SnmpHost;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.agentx.protocol.variables.IntegerVar;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AgentX sessions against the real snmpd: error replies and reconnecting after a restart.
 */
public class AgentXSessionTest {
	/**
	 * The application name scalar of branch 90; tests read it to show that the agent still
	 * answers.
	 */
	private static final String NAME = ".1.3.6.1.4.1.5271.3.90.2.1.0";
	private static final long[] FAILING = { 1, 3, 6, 1, 4, 1, 5271, 3, 91, 2 };

	@BeforeClass
	public static void connect() throws Exception {
		SnmpHost.start();
		// takes the first session ids, so that the agent's ids after the restart differ
		AgentXPersistentConnection first = new AgentXPersistentConnection("127.0.0.1", 1055, 60);
		for (int i = 0; i < 4; i++) {
			first.getPersistentSession();
		}
		first.shutdown();
		// a callback whose every get fails while the session processes it
		SnmpAPI.getInstance().register(new ISnmpGetSetCallback() {
			public AgentXVarBind getScalar(long[] oid) {
				throw new IllegalStateException("failing callback");
			}

			public void setScalar(AgentXConstants.RequestPhase phase, long[] oid, AgentXVarBind value) {
			}
		}, FAILING, Collections.singletonList(new long[] { 1, 3, 6, 1, 4, 1, 5271, 3, 91, 2, 1, 0 }));
		SnmpAPI.getInstance().genericAgentInit("GSA4J-CLI", 90, 333, 60, 1, "127.0.0.1", 1055, "DEBUG");
		SnmpAPI.getInstance().genericAgentSetApplicationInfo("GSA4J-CLI", "", "", "", "", "");
	}

	@AfterClass
	public static void stop() throws Exception {
		SnmpAPI.getInstance().genericAgentShutdown();
		SnmpHost.stop();
	}

	@Test
	public void unparseableOrFailingRequestGetsAnErrorReplyAndTheAgentStays() throws Exception {
		// the variables package has no Gauge32, so the set cannot be parsed
		assertTrue(snmp("snmpset", ".1.3.6.1.4.1.5271.3.90.1.1.1.0", "u", "5").contains("genError"));
		assertTrue(snmp("snmpget", NAME).contains("\"GSA4J-CLI\""));
		// The exception from the failing callback also becomes genError, and the name still
		// answers afterwards.
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.91.2.1.0").contains("genError"));
		assertTrue(snmp("snmpget", NAME).contains("\"GSA4J-CLI\""));
		// The master's log has no transport disconnect, which shows the session was not dropped
		// over either error.
		assertFalse(SnmpHost.read(SnmpHost.SNMPD_LOG).contains("transport disconnect"));
	}

	/** A loopback socket in the master's place, and the subagent's connection to it. */
	private static class FakeMaster implements AutoCloseable {
		/**
		 * Port 0 picks a free port, and a backlog of 1 suffices for the single connection.
		 */
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final AgentXConnection connection = new AgentXConnection(500, 3, reason -> {
		});
		final Socket socket;

		FakeMaster() throws IOException {
			connection.open(server.getInetAddress(), server.getLocalPort());
			// open comes before accept; this works because the connection waits in the backlog
			// until it is accepted.
			socket = server.accept();
		}

		/** Session 5 of the connection, serving group if one is given. */
		AgentXSession session(AgentXGroup group) throws IOException {
			AgentXSession session = new AgentXSession(connection);
			// The fake PDUs below are all addressed to session 5, so the id is set directly
			// instead of through an open.
			session.setSessionID(5);
			if (group != null) {
				session.addGroup(group);
			}
			connection.addSession(session);
			return session;
		}

		/** The next PDU from the subagent, in the byte order that its header gives. */
		ByteBuffer receive() throws IOException {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] pdu = new byte[20];
			in.readFully(pdu);
			// The 20 header bytes come first, to learn the byte order and the payload length at
			// offset 16; a payload of 8, for example, makes a 28-byte PDU.
			ByteOrder order = (pdu[2] & 0x10) != 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
			pdu = Arrays.copyOf(pdu, 20 + ByteBuffer.wrap(pdu).order(order).getInt(16));
			in.readFully(pdu, 20, pdu.length - 20);
			return ByteBuffer.wrap(pdu).order(order);
		}

		public void close() throws IOException {
			connection.close(AgentXConstants.CloseReason.SHUTDOWN);
			socket.close();
			server.close();
		}
	}

	@Test
	public void getBulkIsAnsweredWithAProcessingErrorForThatRequest() throws Exception {
		try (FakeMaster master = new FakeMaster()) {
			master.session(null);
			// GETBULK of session 5, transaction 7, packet 9: no repeaters, 1 repetition, one empty range
			master.socket.getOutputStream().write(new byte[] { 1, 7, 0x10, 0, 0, 0, 0, 5, 0, 0, 0, 7, 0, 0, 0, 9, 0, 0, 0, 12,
					0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 });
			// The reply must be a response that carries the request's session, transaction and
			// packet ids.
			byte[] reply = master.receive().array();
			AgentXResponsePDU response = (AgentXResponsePDU) AgentXReaderThread.parsePDU(reply, reply.length);
			assertEquals(AgentXConstants.ResponseError.PROCESSING_ERROR.value, response.getError());
			assertEquals(5, response.getSessionID());
			assertEquals(7, response.getHeader().getTransactionID());
			assertEquals(9, response.getHeader().getPacketID());
		}
	}

	@Test
	public void getNextStaysInsideTheSearchRange() throws Exception {
		long[] group = { 1, 3, 6, 1, 4, 1, 5271, 3, 93 };
		try (FakeMaster master = new FakeMaster()) {
			master.session(new ScalarsGroupWithVars(new OID(group), Arrays.asList(
					new AgentXVarBind(new OID(new OID(group), 1, new OID(0)), new IntegerVar(1)),
					new AgentXVarBind(new OID(new OID(group), 5, new OID(0)), new IntegerVar(5)))));
			// GETNEXT of session 5 from group.1.0 up to group.3, the value after lying at group.5.0
			ByteBuffer request = ByteBuffer.allocate(20 + 28 + 24).put(new byte[] { 1, 6, 0x10, 0 }).putInt(5).putInt(7).putInt(9)
					.putInt(52).put(new byte[] { 6, 4, 0, 0 }).putInt(1).putInt(5271).putInt(3).putInt(93).putInt(1).putInt(0)
					.put(new byte[] { 5, 4, 0, 0 }).putInt(1).putInt(5271).putInt(3).putInt(93).putInt(3);
			// The payload length of 52 counts the two OIDs, of 28 and 24 bytes, written after the
			// header.
			master.socket.getOutputStream().write(request.array());
			ByteBuffer reply = master.receive();
			// after the header, sysUpTime, error and index: one varbind of type endOfMibView (130)
			// named group.1.0, with no value
			assertEquals(20 + 8 + 4 + 28, reply.limit());
			// The name must still be group.1.0: the next value, group.5.0, lies past the range end
			// group.3, so the reply is endOfMibView and not that value.
			assertEquals(130, reply.getShort(28));
			assertEquals(1, reply.getInt(32 + 4 + 16));
		}
	}

	@Test
	public void refusedOpenLeavesTheSessionUnopened() throws Exception {
		try (FakeMaster master = new FakeMaster()) {
			AgentXSession session = master.session(null);
			// openSession waits for the master's reply, so it runs on another thread while this
			// one plays the master.
			CompletableFuture<Void> open = CompletableFuture.runAsync(() -> {
				try {
					master.connection.openSession(session);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			// Discards the open PDU, whose content is not checked.
			master.receive();
			// a response of session 9 with openFailed (256)
			master.socket.getOutputStream().write(new byte[] { 1, 18, 0x10, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8,
					0, 0, 0, 0, 1, 0, 0, 0 });
			try {
				open.get();
				fail();
			} catch (ExecutionException e) {
				assertTrue(e.getCause() instanceof UncheckedIOException);
				// The session keeps the id 5 it had, not the 9 given in the refusing response.
				assertEquals(5, session.getSessionID());
			}
		}
	}

	@Test
	public void restartedMasterIsReconnectedAndPingsAreAnswered() throws Exception {
		// a ping is a PDU answered with no handling in between
		Pattern pingAnswered = Pattern.compile("handle pdu \\(req=0x0,trans=0x0,sess=0x[0-9a-f]+\\)\nagentx/master: send response, stat 0");
		SnmpHost.await(() -> pingAnswered.matcher(SnmpHost.read(SnmpHost.SNMPD_LOG)).find(), 5);
		SnmpHost.stop();
		SnmpHost.start();
		// The agent reconnects on its own, and the branch answering again shows its registrations
		// were renewed.
		SnmpHost.awaitAnswer(NAME, "\"GSA4J-CLI\"");
		// three ping intervals
		Thread.sleep(3000);
		// SnmpHost.start deleted the old log, so this match can only come from pings answered on
		// the new connection.
		assertTrue(pingAnswered.matcher(SnmpHost.read(SnmpHost.SNMPD_LOG)).find());
		assertFalse(SnmpHost.read(SnmpHost.SNMPD_LOG).contains("stat 257"));
	}
}
