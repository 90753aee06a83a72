/*
 * Starts ClientApplication in-process against the local master, then reads and sets its registered
 * values with net-snmp tools. The get test sees the initial values; only then does setIsReadBack
 * change one, hence the ascending method order.
 */
package com.symelio.gsa.client;

import static com.symelio.gsa.SnmpHost.snmp;
import static org.junit.Assert.assertTrue;

import com.symelio.gsa.SnmpAPI;
import com.symelio.gsa.SnmpHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * ClientApplication's values, served through Gsa4jConnectorImpl, read and set by a manager.
 * The get runs before the set.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientApplicationTest {
	private static final String APP = ".1.3.6.1.4.1.5271.3.49.2.";

	@BeforeClass
	public static void start() throws Exception {
		SnmpHost.start();
		// Takes the master agent address as its only argument and registers its values before
		// returning.
		ClientApplication.main(new String[] { "127.0.0.1" });
	}

	@AfterClass
	public static void stop() throws Exception {
		// Shuts the agent down through the SnmpAPI singleton, before the host it talks to stops.
		SnmpAPI.getInstance().genericAgentShutdown();
		SnmpHost.stop();
	}

	@Test
	public void getAnswersTheRegisteredValues() throws Exception {
		// The 4.0 instance is expected to be absent, while a value under .44.2 is served too.
		String answer = snmp("snmpget", APP + "1.0", APP + "2.0", APP + "3.0", APP + "4.0", ".1.3.6.1.4.1.5271.3.44.2.1.0");
		assertTrue(answer, answer.contains(APP + "1.0 = STRING: \"2\"\n" + APP + "2.0 = STRING: \"2.2\"\n" + APP
				+ "3.0 = STRING: \"2.2.2\"\n" + APP + "4.0 = No Such Object"));
		assertTrue(answer.contains("44.2.1.0 = STRING: \"GSA4J\""));
	}

	@Test
	public void setIsReadBack() throws Exception {
		// The set reply must echo the new string, and a later get must still return it.
		assertTrue(snmp("snmpset", APP + "3.0", "s", "3.3.3").contains("STRING: \"3.3.3\""));
		assertTrue(snmp("snmpget", APP + "3.0").contains("STRING: \"3.3.3\""));
	}
}
