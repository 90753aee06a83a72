/*
 * Runs one ordered test against a single snmpd, because each step depends on the state the
 * previous one left in the singleton SnmpAPI. The steps are settings before init, refused
 * parameters, an alarm before any connection, init, re-init onto another branch, non-clearable
 * alarms, and shutdown.
 */
package com.symelio.gsa;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SnmpAPI's calls as a library's caller makes them, from refused init to shutdown.
 */
public class SnmpAPILibraryTest {
	private static SnmpAPI api = SnmpAPI.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		SnmpHost.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		SnmpHost.stop();
	}

	/**
	 * Init must throw with the invalid-parameter reason and the given extra info; returning
	 * normally fails the test.
	 */
	private static void assertRefused(int branchID, int spPrefix, String extraInfo) {
		try {
			api.genericAgentInit("LIB", branchID, spPrefix, 60, 5, "127.0.0.1", 1055);
			fail();
		} catch (GSA4JException e) {
			assertEquals(GSA4JException.REASON_INVALID_INIT_PARAMETER, e.getReason());
			assertEquals(extraInfo, e.getExtraInfo());
		}
	}

	@Test
	public void apiLifecycle() throws Exception {
		assertFalse(api.getAgentXStatus());
		assertEquals("DEBUG", api.getLogLevel());
		// Application info is accepted before init and is answered once the branch is registered.
		assertTrue(api.genericAgentSetApplicationInfo("LIB-APP", "", "", "", "", ""));
		assertRefused(0, 333, GSA4JException.EI_BRANCH_ID_INVALID);
		assertRefused(46, 1000, GSA4JException.EI_SP_PREFIX_INVALID);
		// With no AgentX session yet, a new alarm is refused and leaves no alarm state behind.
		try {
			api.genericAgentNewAlarm("LIB", "", 13, 2, "", 1, 2, 1, 0, "", "no table", "a", false);
			fail();
		} catch (GSA4JException e) {
			assertEquals(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN, e.getExtraInfo());
			assertTrue(api.getAlarmStateHashMap().isEmpty());
		}

		// Branch 46 and prefix 333 pass where branch 0 and prefix 1000 were refused.
		api.genericAgentInit("LIB", 46, 333, 60, 5, "127.0.0.1", 1055);
		assertTrue(api.getAgentXStatus());
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.46.2.1.0").contains("\"LIB-APP\""));
		api.setLogLevel("WARN");
		assertEquals("WARN", api.getLogLevel());
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.46.1.1.1.0").contains("INTEGER: 0"));

		// mib file path, daemon responder, branch, interface index, instance id, trap port,
		// reconnect interval, prefix, clear interval and trap target go on as the eight arguments
		api.genericAgentInit("LIB", true, 47, 0, 333, 60, 5, "127.0.0.1", 1055, "INFO");
		// Re-initializing moves the agent from branch 46 to branch 47, so branch 46 stops
		// answering.
		assertEquals(47, api.getBranchID());
		assertEquals("INFO", api.getLogLevel());
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.47.1.1.1.0").contains("INTEGER: 0"));
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.46.1.1.1.0").contains("No Such Object"));

		assertTrue(api.genericAgentNewAlarm("LIB", "", 13, 2, "", 1, 2, 1, 0, "", "once", "a", true));
		assertTrue(api.genericAgentNewAlarm("LIB", "", 13, 2, "", 2, 2, 1, 0, "", "kept", "b", false));
		// The non-clearable alarm is marked in its own map, and only alarm b made a row, so the
		// count is 1.
		assertEquals(Boolean.TRUE, api.getNonClearableHashMap().get("3330001-a"));
		assertEquals(1, api.getSnmpAgentAlarmCount());
		// the non-clearable alarm changed twice and cleared leaves the table and count alone
		assertTrue(api.genericAgentModifyAlarm("LIB", "", 13, 2, "", 1, 3, 1, 0, "", "once", "a"));
		assertTrue(api.genericAgentModifyAlarm("LIB", "", 13, 2, "", 1, 4, 1, 0, "", "once", "a"));
		assertTrue(api.genericAgentClearAlarm("LIB", "", 13, 2, "", 1, 5, 1, 0, "", "once", "a"));
		assertFalse(api.getNotificationIdHashMap().containsKey("3330001-a"));
		assertEquals(1, api.getSnmpAgentAlarmCount());

		api.genericAgentShutdown();
		assertFalse(api.getAgentXStatus());
		// After shutdown, the branch no longer answers the manager.
		assertTrue(snmp("snmpget", ".1.3.6.1.4.1.5271.3.47.1.1.1.0").contains("No Such Object"));
		String log = SnmpHost.read(SnmpHost.SNMPD_LOG);
		assertTrue(log.contains("okay") && !log.contains("stat 257"));
	}
}
