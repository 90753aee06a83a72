package com.symelio.gsa.agentx.subagent;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.ISnmpGetSetCallback;
import com.symelio.gsa.SnmpAPI;
import com.symelio.gsa.SnmpHost;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AgentX sessions against the real snmpd: error replies and reconnecting after a restart.
 */
public class AgentXSessionTest {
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
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.91.2.1.0").contains("genError"));
		assertTrue(snmp("snmpget", NAME).contains("\"GSA4J-CLI\""));
		assertFalse(SnmpHost.read(SnmpHost.SNMPD_LOG).contains("transport disconnect"));
	}

	@Test
	public void getBulkIsAnsweredWithAProcessingErrorForThatRequest() throws Exception {
		try (ServerSocket master = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AgentXConnection connection = new AgentXConnection(500, 3, reason -> {
			});
			connection.open(master.getInetAddress(), master.getLocalPort());
			AgentXSession session = new AgentXSession(connection);
			session.setSessionID(5);
			connection.addSession(session);
			try (Socket socket = master.accept()) {
				// GETBULK of session 5, transaction 7, packet 9: no repeaters, 1 repetition, one empty range
				socket.getOutputStream().write(new byte[] { 1, 7, 0x10, 0, 0, 0, 0, 5, 0, 0, 0, 7, 0, 0, 0, 9, 0, 0, 0, 12,
						0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 });
				byte[] reply = new byte[28];
				new DataInputStream(socket.getInputStream()).readFully(reply);
				AgentXResponsePDU response = (AgentXResponsePDU) AgentXReaderThread.parsePDU(reply, reply.length);
				assertEquals(AgentXConstants.ResponseError.PROCESSING_ERROR.value, response.getError());
				assertEquals(5, response.getSessionID());
				assertEquals(7, response.getHeader().getTransactionID());
				assertEquals(9, response.getHeader().getPacketID());
			}
			connection.close(AgentXConstants.CloseReason.SHUTDOWN);
		}
	}

	@Test
	public void restartedMasterIsReconnectedAndPingsAreAnswered() throws Exception {
		// a ping is a PDU answered with no handling in between
		Pattern pingAnswered = Pattern.compile("handle pdu \\(req=0x0,trans=0x0,sess=0x[0-9a-f]+\\)\nagentx/master: send response, stat 0");
		SnmpHost.await(() -> pingAnswered.matcher(SnmpHost.read(SnmpHost.SNMPD_LOG)).find(), 5);
		SnmpHost.stop();
		SnmpHost.start();
		SnmpHost.awaitAnswer(NAME, "\"GSA4J-CLI\"");
		// three ping intervals
		Thread.sleep(3000);
		assertTrue(pingAnswered.matcher(SnmpHost.read(SnmpHost.SNMPD_LOG)).find());
		assertFalse(SnmpHost.read(SnmpHost.SNMPD_LOG).contains("stat 257"));
	}
}
