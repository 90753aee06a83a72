package com.symelio.gsa.cli;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.SnmpHost;
import com.symelio.gsa.SnmpHost.Program;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GenericAgentMain run as a user runs it: a separate process, answers typed at its prompts.
 */
public class GenericAgentMainTest {
	/**
	 * NAME is the scalar the CLI registers; its value appears after connecting and vanishes after
	 * option 12.
	 */
	private static final String MAIN = "com.symelio.gsa.cli.GenericAgentMain", NAME = ".1.3.6.1.4.1.5271.3.90.2.1.0";

	@BeforeClass
	public static void startHost() throws Exception {
		SnmpHost.start();
		SnmpHost.startTrapReceiver();
	}

	@AfterClass
	public static void stopHost() throws Exception {
		SnmpHost.stop();
	}

	/** The 13 answers of menus 1 and 2, the last one the non-clearable flag. */
	private static String[] alarm(String probableCause, String severity, String info, String nonClearable) {
		// Only the probable cause, severity, info text and non-clearable flag vary, at positions
		// 3, 7, 12 and 13; the rest are fixed answers.
		return new String[] { "CLS", "INST", probableCause, "2", "", "21", severity, "1", "0", "mon", "text", info, nonClearable };
	}

	@Test
	public void typedMenusAnswerAndBadInputSendsNothing() throws Exception {
		Program cli = new Program(MAIN, "127.0.0.1");
		cli.await("GSA4J is connected to SNMP master agent");
		assertTrue(snmp("snmpget", NAME).contains("\"GSA4J-CLI\""));

		cli.type("2");
		// Severity 7 is rejected before anything is sent.
		cli.type(alarm("13", "7", "bad", "0"));
		cli.await("Alarm parameter is invalid. Severity parameter is invalid");
		cli.type("2");
		// A non-numeric probable cause prints a NumberFormatException, yet the program goes on
		// prompting.
		cli.type(alarm("abc", "2", "bad", "0"));
		cli.await("java.lang.NumberFormatException");
		cli.type("7");
		cli.await("Option (7) is currently disabled");
		cli.type("1");
		cli.type(alarm("13", "2", "typed", "1"));
		cli.await("Send Alarm Success");
		cli.type("9", "10", "11");
		cli.await("Key: 3330021-typed; Value: false");
		assertTrue(cli.output().contains("Display NotificationIDHashMap"));
		assertTrue(cli.output().contains("Key: 3330021-typed; Value: 2"));
		cli.type("6", "RCLS", "RINST", "typed-rebuild");
		cli.await("Send Rebuild Trap Success");
		SnmpHost.awaitTrap("typed-rebuild");
		// Splitting on the trap OID prefix and subtracting one counts the traps received: exactly
		// two, the menu 1 alarm and the rebuild, so the rejected inputs sent none.
		assertEquals(2, SnmpHost.read(SnmpHost.TRAPS).split("OID: .1.3.6.1.4.1.5271.2.1.1.").length - 1);

		cli.type("12");
		// Polls the master until NAME no longer answers, since unregistering is not instant.
		SnmpHost.awaitAnswer(NAME, "No Such Object");
		cli.type("13");
		// Option 13 ends the program, and its exit status is expected to be 1.
		assertEquals(1, cli.waitFor());
	}

	@Test
	public void masterDownRefusesNonClearableAndRebuild() throws Exception {
		// nothing listens on this loopback address
		Program cli = new Program(MAIN, "127.0.0.2");
		// With no master, a non-clearable alarm is refused with a communication failure instead of
		// being sent.
		cli.type("2");
		cli.type(alarm("13", "2", "down", "1"));
		cli.await("GSA4J communication failure. GSA4J is not connected to SNMP master agent");
		cli.type("6", "RCLS", "RINST", "");
		cli.await("Sending Rebuild Alarm ...\nGSA4J communication failure. GSA4J is not connected to SNMP master agent");
		// the input ends at a field prompt
		cli.type("2", "CLS");
		// Closing standard input in the middle of the field prompts must still end the process
		// with status 1.
		cli.endInput();
		assertEquals(1, cli.waitFor());
	}

	@Test
	public void loggingSwitches() throws Exception {
		Program console = new Program(MAIN, "127.0.0.2", "-DCREATE_DEVELOP_LOGGER=true", "-DDISABLE_PING=true");
		console.await(" DEBUG ");
		// Leaves time for a ping that would be logged if DISABLE_PING were ignored.
		Thread.sleep(500);
		console.type("13");
		console.waitFor();
		assertFalse(console.output().contains("PDUType: PING"));

		File log = new File("target/gsa4j-test.log");
		log.delete();
		// With a file name given, debug lines go to the file instead of the console, as the last
		// assertion checks.
		Program file = new Program(MAIN, "127.0.0.1", "-DCREATE_DEVELOP_LOGGER=true", "-DLOGGER_FILE_NAME=" + log);
		file.await("GSA4J is connected to SNMP master agent");
		SnmpHost.await(() -> SnmpHost.read(log).contains("PDUType: PING"), 10);
		file.type("13");
		file.waitFor();
		assertFalse(file.output().contains(" DEBUG "));
	}
}
