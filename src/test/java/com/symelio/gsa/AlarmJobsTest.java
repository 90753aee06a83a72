/*
 * Starts snmpd and the trap receiver once, initializes the singleton SnmpAPI on branch 90 with
 * prefix 333, then checks each alarm job through the traps received and through the manager's view
 * of the alarm table. All tests share the agent and its maps, so each one uses its own specific
 * problem and info text. Most of them compare the row count with a value read just before, not
 * with a fixed number. Only clearTableEmptiesRowsCountAndMaps expects an absolute count, and that
 * holds because it clears the table itself.
 */
package com.symelio.gsa;

import static com.symelio.gsa.SnmpHost.awaitTrap;
import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The alarm jobs of the command-line agent, through SnmpAPI as GenericAgentMain calls it (with a
 * 2 s clear interval), against the real snmpd and a trap receiver.
 */
public class AlarmJobsTest {
	/**
	 * ROW is the table entry prefix, which tests follow with a column and the notification id;
	 * COUNT is the scalar that rises and falls with the rows.
	 */
	private static final String BRANCH = ".1.3.6.1.4.1.5271.3.90", ROW = BRANCH + ".1.1.2.1.", COUNT = BRANCH + ".1.1.1.0";
	/**
	 * Start of the varbind that names the trap's kind; tests append its last sub-identifier, which
	 * is 2 for a new alarm, 3 for a modify, 4 for a clear and 1 for a rebuild.
	 */
	private static final String TRAP_OID = ".1.3.6.1.6.3.1.1.4.1.0 = OID: .1.3.6.1.4.1.5271.2.1.1.";
	private static SnmpAPI api = SnmpAPI.getInstance();

	@BeforeClass
	public static void connect() throws Exception {
		SnmpHost.start();
		SnmpHost.startTrapReceiver();
		api.genericAgentInit("GSA4J-CLI", 90, 333, 2, 5, "127.0.0.1", 1055, "DEBUG");
		api.genericAgentSetApplicationInfo("GSA4J-CLI", "2.1.0.0", "2012-12-17", "CLI test application", "Jane Doe & John Roe",
				"VER2.1.0.0");
	}

	@AfterClass
	public static void stop() throws Exception {
		api.genericAgentShutdown();
		SnmpHost.stop();
	}

	private static boolean send(int specificProblem, int severity, String info, boolean nonClearable) throws GSA4JException {
		return api.genericAgentSendAlarm("CLS", "INST", 13, 2, "", specificProblem, severity, 1, 0, "mon", "text", info, nonClearable);
	}

	private static int count() throws Exception {
		// find fails the test if the answer holds no INTEGER value.
		Matcher m = Pattern.compile("INTEGER: (-?\\d+)").matcher(snmp("snmpget", COUNT));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	private static int id(int specificProblem, String info) {
		// The key is 3330000 plus the specific problem, a dash and the info text, so problem 11
		// with new11 gives 3330011-new11; unboxing throws if no id was stored.
		return api.getNotificationIdHashMap().get((3330000 + specificProblem) + "-" + info);
	}

	@Test
	public void applicationInfoAnswers() throws Exception {
		assertTrue(snmp("snmpget", BRANCH + ".2.1.0").contains("STRING: \"GSA4J-CLI\""));
	}

	@Test
	public void newAlarmNotifiesAndAddsARowUnlessNonClearable() throws Exception {
		int before = count();
		assertTrue(send(11, 2, "new11", false));
		String trap = awaitTrap("\"new11\"");
		// The tab separates consecutive varbinds on the trap's line, so this also checks that the
		// class varbind comes right after the kind.
		assertTrue(trap.contains(TRAP_OID + "2\t.1.3.6.1.4.1.5271.2.1.2.1.0 = STRING: \"CLS\""));
		assertTrue(trap.contains(".1.3.6.1.4.1.5271.2.1.2.6.0 = INTEGER: 3330011"));
		assertTrue(trap.contains(".1.3.6.1.4.1.5271.2.1.2.14.0 = OID: .1.3.6.1.4.1.5271.3.90.1.1.2"));
		assertEquals(before + 1, count());
		String walk = snmp("snmpwalk", BRANCH);
		for (int column = 1; column <= 13; column++) {
			assertTrue(walk.contains(ROW + column + "." + id(11, "new11") + " = "));
		}
		assertTrue(walk.contains(ROW + "13." + id(11, "new11") + " = STRING: \"new11\""));
		// Columns 0 and 14 lie outside the 13 columns checked above, so both answers must be No
		// Such Object.
		String outside = snmp("snmpget", ROW + "0." + id(11, "new11"), ROW + "14." + id(11, "new11"));
		assertEquals(2, outside.split("No Such Object").length - 1);
		assertTrue(walk.contains(COUNT) && walk.contains(BRANCH + ".2.6.0 = STRING: \"VER2.1.0.0\""));

		// A non-clearable alarm still sends a trap but adds no row and stores no notification id.
		assertTrue(send(11, 2, "nc11", true));
		awaitTrap("\"nc11\"");
		assertEquals(before + 1, count());
		assertFalse(api.getNotificationIdHashMap().containsKey("3330011-nc11"));
	}

	@Test
	public void modifyMovesTheRowAndRefusesTheSameSeverity() throws Exception {
		assertTrue(send(12, 2, "mod12", false));
		int first = id(12, "mod12"), before = count();
		assertTrue(api.genericAgentModifyAlarm("CLS", "INST", 13, 2, "", 12, 1, 1, 0, "mon", "changed", "mod12"));
		assertTrue(awaitTrap("\"changed\"").contains(TRAP_OID + "3"));
		// The modify gives the alarm a new row id: the old row is gone, the new one holds severity
		// 1, and the count is unchanged.
		int second = id(12, "mod12");
		assertTrue(second != first);
		assertTrue(snmp("snmpget", ROW + "13." + first).contains("No Such"));
		assertTrue(snmp("snmpget", ROW + "7." + second).contains("INTEGER: 1"));
		assertEquals(before, count());
		// The same modify with the same severity, 1, is refused.
		assertFalse(api.genericAgentModifyAlarm("CLS", "INST", 13, 2, "", 12, 1, 1, 0, "mon", "changed", "mod12"));
	}

	@Test
	public void clearRemovesTheRowAndRefusesAnAlarmNeverRaised() throws Exception {
		assertTrue(send(13, 3, "clr13", false));
		int row = id(13, "clr13"), before = count();
		assertTrue(api.genericAgentClearAlarm("CLS", "INST", 13, 2, "", 13, 5, 1, 0, "mon", "cleared", "clr13"));
		assertTrue(awaitTrap("\"cleared\"").contains(TRAP_OID + "4"));
		assertTrue(snmp("snmpget", ROW + "13." + row).contains("No Such"));
		assertEquals(before - 1, count());
		// Problem 14 with never14 was never sent, so there is nothing to clear.
		assertFalse(api.genericAgentClearAlarm("CLS", "INST", 13, 2, "", 14, 5, 1, 0, "mon", "cleared", "never14"));
	}

	@Test
	public void clearTableEmptiesRowsCountAndMaps() throws Exception {
		send(15, 2, "tbl15", false);
		send(16, 2, "tbl16", false);
		assertTrue(api.genericAgentClearTable());
		assertEquals(0, count());
		assertFalse(snmp("snmpwalk", BRANCH + ".1.1.2").contains(ROW));
		assertTrue(api.getNotificationIdHashMap().isEmpty() && api.getAlarmStateHashMap().isEmpty()
				&& api.getNonClearableHashMap().isEmpty());
	}

	@Test
	public void rebuildCarriesTheRebuildFieldsAndTableLink() throws Exception {
		assertTrue(api.genericAgentSendRebuildTrap("RCLS", "RINST", "rebuild-time"));
		String trap = awaitTrap("\"rebuild-time\"");
		assertTrue(trap.contains(TRAP_OID + "1"));
		// Collects the trap's field numbers in order, so that only fields 1, 2, 5, 10 and 14 may
		// appear.
		Matcher field = Pattern.compile("\\.1\\.3\\.6\\.1\\.4\\.1\\.5271\\.2\\.1\\.2\\.(\\d+)\\.0").matcher(trap);
		StringBuilder fields = new StringBuilder();
		while (field.find()) {
			fields.append(field.group(1)).append(' ');
		}
		assertEquals("1 2 5 10 14 ", fields.toString());
		assertTrue(trap.contains("2.1.2.14.0 = OID: .1.3.6.1.4.1.5271.3.90.1.1.2"));
	}

	@Test
	public void nonClearableStateIsDroppedEveryClearInterval() throws Exception {
		assertTrue(send(17, 2, "nc17", true));
		assertFalse(api.getAlarmStateHashMap().get("3330017-nc17").isClearable());
		// The 2 s clear interval set at init drops the state within the 5 s wait, after which the
		// same alarm can be sent again.
		SnmpHost.await(() -> !api.getAlarmStateHashMap().containsKey("3330017-nc17"), 5);
		assertTrue(send(17, 2, "nc17", true));
	}

	@Test
	public void managerSetsAreRefused() throws Exception {
		send(18, 2, "set18", false);
		// A table column and the count scalar are both refused to the manager.
		assertTrue(snmp("snmpset", ROW + "12." + id(18, "set18"), "s", "x").contains("notWritable"));
		assertTrue(snmp("snmpset", COUNT, "i", "5").contains("notWritable"));
	}
}
