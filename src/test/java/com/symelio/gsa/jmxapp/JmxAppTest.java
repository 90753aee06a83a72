/*
 * Runs JmxApp in-process and checks it from outside: its HTML adaptor over HTTP with basic
 * authentication, its MBean attributes through SNMP, and its notifications through the trap
 * receiver and captured console output. Setup tees System.out into a buffer before starting the
 * app, so later tests can search everything the app printed. Operations are invoked through the
 * adaptor's InvokeAction URL, which is how the reset and counter monitor tests trigger their
 * alarms.
 */
package com.symelio.gsa.jmxapp;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.SnmpHost;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JmxApp's HTML adaptor, SNMP bridge, reset alarm and counter monitor, against the real snmpd.
 */
public class JmxAppTest {
	/**
	 * BEAN is the URL-encoded ObjectName of the usage statistics MBean; USAGE is the prefix of its
	 * attributes bridged to SNMP.
	 */
	private static final String USAGE = ".1.3.6.1.4.1.5271.3.44.4.4.", BEAN = "Mmeg%3Atype%3DGateway%2EUsageStatistices%2Cindex%3D1";
	/**
	 * Collects everything printed after setup; tests only search it, never clear it.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void start() throws Exception {
		SnmpHost.start();
		SnmpHost.startTrapReceiver();
		PrintStream console = System.out;
		// Each byte goes both to the original console and into printed; write is synchronized
		// because app threads may print at the same time.
		System.setOut(new PrintStream(new OutputStream() {
			public synchronized void write(int b) {
				console.write(b);
				printed.write(b);
			}
		}, true));
		new JmxApp().run();
	}

	@AfterClass
	public static void stop() throws Exception {
		SnmpHost.stop();
	}

	/** The adaptor's answer to a GET of path, with the user and password written in JmxApp or without. */
	private static String page(String path, boolean authorized, int expectedStatus) throws Exception {
		// The adaptor listens on port 5050 on loopback.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:5050" + path).openConnection();
		if (authorized) {
			http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
					"ADMIN_USER_PLACEHOLDER:ADMIN_PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)));
		}
		assertEquals(expectedStatus, http.getResponseCode());
		// Only a 200 response has a body to read; any other expected status returns an empty
		// string.
		return expectedStatus == 200 ? new String(http.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1) : "";
	}

	private static void invoke(String operation) throws Exception {
		// The operation name appears in both the path and the query.
		page("/InvokeAction//" + BEAN + "/action=" + operation + "?action=" + operation, true, 200);
	}

	@Test
	public void htmlAdaptorListsTheMBeansOnlyWithThePassword() throws Exception {
		// Without credentials the adaptor must answer 401.
		page("/", false, 401);
		String list = page("/", true, 200);
		for (String bean : new String[] { "Gateway%2EUsageStatistices", "CounterMonitor", "GeneralTimer", "type%3DAgentX" }) {
			assertTrue(bean, list.contains(bean));
		}
		assertTrue(page("/ViewObjectRes//" + BEAN, true, 200).contains("NumberOfLogins"));
	}

	@Test
	public void bridgeGetsAndSetsTheAttributes() throws Exception {
		String answer = snmp("snmpget", USAGE + "100.0", USAGE + "101.0", USAGE + "103.0");
		assertTrue(answer, answer.contains("100.0 = INTEGER: 999\n") && answer.contains("101.0 = INTEGER: 111222\n")
				&& answer.contains("103.0 = STRING: \"Jordan\""));
		assertTrue(snmp("snmpset", USAGE + "102.0", "s", "Alex").contains("\"Alex\""));
		assertTrue(snmp("snmpget", USAGE + "102.0").contains("\"Alex\""));
		// The adaptor page shows the value set through SNMP, so both reach the same MBean
		// attribute.
		assertTrue(page("/ViewObjectRes//" + BEAN, true, 200).contains("VALUE=\"Alex\""));
		// a number for the user id cannot be written
		assertTrue(snmp("snmpset", USAGE + "102.0", "i", "5").contains("Error in packet"));
	}

	@Test
	public void resetSendsTheAlarm() throws Exception {
		// Invoking reset must send the session alarm and print the operation-invoked notification.
		invoke("reset");
		String trap = SnmpHost.awaitTrap("Number of concurrent sessions too high");
		assertTrue(trap.contains(".1.3.6.1.6.3.1.1.4.1.0 = OID: .1.3.6.1.4.1.5271.2.1.1.2"));
		assertTrue(trap.contains(".1.3.6.1.4.1.5271.2.1.2.6.0 = INTEGER: 1370001"));
		assertTrue(printed.toString().contains("Type is: mmeg.operation.invoked"));
		// The alarm's value also appears in a walk of the agent's table.
		assertTrue(snmp("snmpwalk", ".1.3.6.1.4.1.5271.3.44.1.1.2").contains("INTEGER: 1370001"));
	}

	@Test
	public void thirdLogoutCrossesTheCounterMonitorThreshold() throws Exception {
		for (int i = 0; i < 3; i++) {
			invoke("incrementNumberOfLogouts");
		}
		// Only after the third logout does the counter monitor print its threshold notification.
		SnmpHost.await(() -> printed.toString().contains("Type is: jmx.monitor.counter.threshold"), 5);
	}
}
