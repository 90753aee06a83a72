/*
 * Runs an AgentX subagent built from the library against a real snmpd and checks it with net-snmp
 * command-line tools. The class-wide setup connects one persistent session, adds scalar groups
 * holding initial values and registers their subtrees. Every test then goes through that shared
 * static connection and session. NAME_ASCENDING order matters beyond the final unregister:
 * scalarSetStaysAndFailedSetKeepsTheValue starts by expecting the initial 5, so no earlier test
 * may change it.
 */
package com.symelio.gsa.agentx.subagent;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.SnmpHost;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.pdu.AgentXAddAgentCapsPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRegistrationData;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRemoveAgentCapsPDU;
import com.symelio.gsa.agentx.protocol.variables.IntegerVar;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.OctetStringVar;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A caller's own subagent built from the agentx.subagent classes. Unregister runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubagentLibraryTest {
	/**
	 * GROUP is the registered subtree; NUMBER and TEXT are its .1.0 and .2.0 instances, matching
	 * the two var binds added in start.
	 */
	private static final long[] GROUP = { 1, 3, 6, 1, 4, 1, 5271, 3, 92 };
	private static final String NUMBER = ".1.3.6.1.4.1.5271.3.92.1.0", TEXT = ".1.3.6.1.4.1.5271.3.92.2.0";
	/**
	 * Shared by every test; set once in start and shut down in stop.
	 */
	private static AgentXPersistentConnection connection;
	private static AgentXPersistentSession session;

	@BeforeClass
	public static void start() throws Exception {
		SnmpHost.start();
		SnmpHost.startTrapReceiver();
		// Connects to the master agent's AgentX port on loopback, which must already be listening,
		// so SnmpHost.start comes first.
		connection = new AgentXPersistentConnection("127.0.0.1", 1055, 5);
		session = connection.getPersistentSession();
		OID group = new OID(GROUP);
		// Seeds integer 5 at .1.0 and string "five" at .2.0; the scalar test reads these back.
		session.addGroup(new ScalarsGroupWithVars(group, Arrays.asList(
				new AgentXVarBind(new OID(group, 1, new OID(0)), new IntegerVar(5)),
				new AgentXVarBind(new OID(group, 2, new OID(0)), new OctetStringVar("five")))));
		// Registering after addGroup means the master forwards requests for this subtree to values
		// that already exist.
		session.register(new AgentXRegistrationData(group));
		// two groups under one registration, the larger added first
		for (long branch = 2; branch >= 1; branch--) {
			// Each group under .93 holds one integer equal to its branch number, so the walk test
			// can tell .1 from .2 although .2 was added first.
			OID walked = new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 3, 93, branch });
			session.addGroup(new ScalarsGroupWithVars(walked, Arrays.asList(new AgentXVarBind(new OID(walked, 1, new OID(0)),
					new IntegerVar((int) branch)))));
		}
		// One registration on the common parent .93 covers both groups added in the loop.
		session.register(new AgentXRegistrationData(new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 3, 93 })));
	}

	@AfterClass
	public static void stop() throws Exception {
		connection.shutdown();
		SnmpHost.stop();
	}

	private static AgentXNotification note(String text) {
		// AgentXNotification is instantiated through an empty anonymous subclass.
		AgentXNotification notification = new AgentXNotification() {
		};
		// Sets snmpTrapOID to GROUP.0.1, the value the notify test looks for in the received trap.
		notification.addVarBind(new AgentXVarBind(AgentXNotification.snmpTrapOID_OID, new OID(new OID(GROUP), 0, new OID(1))));
		// The text in GROUP.2.0 is what awaitTrap matches on, so each notification can be told
		// apart.
		notification.addVarBind(new AgentXVarBind(new OID(new OID(GROUP), 2, new OID(0)), new OctetStringVar(text)));
		return notification;
	}

	@Test
	public void agentCapsAppearInAndLeaveSysORTable() throws Exception {
		OID caps = new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 3, 92, 9 });
		// Adding the capability must make its description appear in a walk of sysORTable, and
		// removing it must make it disappear again.
		assertTrue(session.sendAndWaitForResponse(new AgentXAddAgentCapsPDU(caps, "GSA4J test caps")).hasNoError());
		assertTrue(snmp("snmpwalk", ".1.3.6.1.2.1.1.9").contains("GSA4J test caps"));
		assertTrue(session.sendAndWaitForResponse(new AgentXRemoveAgentCapsPDU(caps)).hasNoError());
		assertFalse(snmp("snmpwalk", ".1.3.6.1.2.1.1.9").contains("GSA4J test caps"));
	}

	@Test
	public void notifyAndNotifyAsyncReachTheReceiver() throws Exception {
		session.notify(note("sent-now"));
		// The async trap gets no content check; awaiting it proves it arrived even though the call
		// did not wait.
		session.notifyAsync(note("sent-async"));
		assertTrue(SnmpHost.awaitTrap("sent-now").contains(".1.3.6.1.6.3.1.1.4.1.0 = OID: .1.3.6.1.4.1.5271.3.92.0.1"));
		SnmpHost.awaitTrap("sent-async");
	}

	@Test
	public void groupsAreWalkedInOIDOrder() throws Exception {
		// endsWith requires the two instances to be the last lines of the walk, .1 before .2.
		assertTrue(snmp("snmpwalk", ".1.3.6.1.4.1.5271.3.93").endsWith(
				".1.3.6.1.4.1.5271.3.93.1.1.0 = INTEGER: 1\n.1.3.6.1.4.1.5271.3.93.2.1.0 = INTEGER: 2\n"));
	}

	@Test
	public void undoAfterCommitPutsBackThePreviousValue() {
		// A standalone entry with no session, starting at 5.
		MIBEntryWithVariable entry = new MIBEntryWithVariable(new OID(new long[] { 1, 3, 6, 1, 4, 1, 5271, 3, 94, 0 }),
				new IntegerVar(5));
		AgentXVarBind seven = new AgentXVarBind(entry.getOID(), new IntegerVar(7));
		// Feeds 7 through every RequestPhase in declaration order; the value back at 5 afterwards
		// shows the final phases undid the committed 7.
		for (AgentXConstants.RequestPhase phase : AgentXConstants.RequestPhase.values()) {
			entry.set(phase, seven);
		}
		assertEquals(5, entry.getVariable().getValue());
	}

	@Test
	public void scalarSetStaysAndFailedSetKeepsTheValue() throws Exception {
		assertTrue(snmp("snmpget", NUMBER).contains("INTEGER: 5"));
		assertTrue(snmp("snmpset", NUMBER, "i", "42").contains("INTEGER: 42"));
		assertTrue(snmp("snmpget", NUMBER).contains("INTEGER: 42"));
		// A string sent to the integer scalar is refused with wrongType and must leave 42 in
		// place.
		assertTrue(snmp("snmpset", NUMBER, "s", "x").contains("wrongType"));
		// Two bindings in one set, the second of the wrong type: the whole set fails, so NUMBER
		// must not become 7.
		assertTrue(snmp("snmpset", NUMBER, "i", "7", TEXT, "i", "1").contains("wrongType"));
		assertTrue(snmp("snmpget", NUMBER, TEXT).contains("INTEGER: 42\n" + TEXT + " = STRING: \"five\""));
	}

	@Test
	public void unregisterStopsTheAnswers() throws Exception {
		// After unregistering, the master has no handler for the subtree, so a get finds no
		// object.
		session.unregister();
		assertTrue(snmp("snmpget", NUMBER).contains("No Such Object"));
	}
}
