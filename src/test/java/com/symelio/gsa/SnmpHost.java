/*
 * Runs the real net-snmp tools as child processes for the tests: snmpd as master agent, snmptrapd
 * as trap receiver, the manager commands, and whole Java programs that take typed input. The
 * daemons log to files under target. Every wait polls those files, or a program's output, every
 * 200 ms until a condition holds or a time limit passes, then asserts it. start must come before
 * any snmp call, and stop ends both daemons and forgets them so that start can run again.
 */
package com.symelio.gsa;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the real net-snmp master agent and trap receiver, started from the shipped files in
 * snmp/ on loopback, the manager commands, and the programs run as separate processes.
 */
public class SnmpHost {
	public static final File SNMPD_LOG = new File("target/snmpd.log"), TRAPS = new File("target/traps.log");
	private static Process snmpd, snmptrapd;

	/** Starts snmpd, logging its AgentX side to SNMPD_LOG. */
	public static void start() throws Exception {
		// Deleting the old log first keeps launch from matching the startup line of an earlier
		// run.
		SNMPD_LOG.delete();
		// -C with -c reads only the shipped config, -M /dev/null loads no MIB files, and
		// -Dagentx/master turns on the debug lines that tests search the log for.
		snmpd = launch(SNMPD_LOG, "snmpd", "-f", "-Lf", SNMPD_LOG.getPath(), "-C", "-c", "snmp/snmpd.conf", "-M", "/dev/null",
				"-Dagentx/master");
	}

	/** Starts snmptrapd, which writes each notification on one line of TRAPS. */
	public static void startTrapReceiver() throws Exception {
		TRAPS.delete();
		snmptrapd = launch(TRAPS, "snmptrapd", "-f", "-Lf", TRAPS.getPath(), "-C", "-c", "snmp/snmptrapd.conf", "-On", "-M",
				"/dev/null", "udp:127.0.0.1:16162");
	}

	private static Process launch(File log, String... command) throws Exception {
		// The process's own output goes to a separate .out file, while the daemon's log goes to
		// the file given with -Lf.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(log + ".out")).start();
		// The shutdown hook kills the daemon even if stop is never reached.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Returns only after the daemon has logged its startup line, and fails after 10 s.
		await(() -> read(log).contains("NET-SNMP version"), 10);
		return process;
	}

	public static void stop() throws InterruptedException {
		for (Process process : new Process[] { snmpd, snmptrapd }) {
			if (process != null) {
				process.destroy();
				// waitFor makes stop return only after each daemon has exited.
				process.waitFor();
			}
		}
		snmpd = snmptrapd = null;
	}

	/** snmpget, snmpset or snmpwalk against the master, numeric OIDs, stdout and stderr together. */
	public static String snmp(String command, String... args) throws IOException, InterruptedException {
		// Every command uses community public, numeric OIDs, a 12 s timeout and no retries against
		// port 16161 on loopback.
		List<String> line = new ArrayList<String>(Arrays.asList(command, "-v2c", "-c", "public", "-On", "-t", "12", "-r", "0",
				"127.0.0.1:16161"));
		line.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
		// Reading to end of stream before waitFor keeps a full pipe from blocking the command.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return out;
	}

	public static String read(File file) {
		try {
			// A missing file reads as empty, so polling can start before the daemon has created
			// it.
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The line of the notification that holds text, once the receiver has it. */
	public static String awaitTrap(String text) throws InterruptedException {
		await(() -> read(TRAPS).contains(text), 10);
		// After the wait the text is present, so the first line that holds it is returned.
		for (String trap : read(TRAPS).split("\n")) {
			if (trap.contains(text)) {
				return trap;
			}
		}
		return null;
	}

	/** Waits until the manager's snmpget of oid answers with text. */
	public static void awaitAnswer(String oid, String text) throws InterruptedException {
		await(() -> {
			try {
				// A failing command counts as not yet answered, so the wait goes on through a
				// restart.
				return snmp("snmpget", oid).contains(text);
			} catch (Exception e) {
				return false;
			}
		}, 20);
	}

	public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// Checks once more after the deadline, so a condition met on the last poll still passes.
		assertTrue("condition not met in " + seconds + " s", condition.getAsBoolean());
	}

	/** A program started as a user starts it, with typed input and its printed output. */
	public static class Program {
		private final Process process;
		private final Writer in;
		/**
		 * A StringBuffer, because the reader thread appends while test threads read.
		 */
		private final StringBuffer out = new StringBuffer();

		/** Runs java with the given -D properties, then mainClass with the master address. */
		public Program(String mainClass, String masterAddress, String... properties) throws IOException {
			List<String> line = new ArrayList<String>();
			line.add(new File(System.getProperty("java.home"), "bin/java").getPath());
			line.addAll(Arrays.asList(properties));
			// Uses the surefire test class path when it is set, and otherwise this JVM's class
			// path.
			line.addAll(Arrays.asList("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
					mainClass, masterAddress));
			process = new ProcessBuilder(line).redirectErrorStream(true).start();
			in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
			// Drains output continuously so the child never blocks on a full pipe and await can
			// see each line.
			Thread reader = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String s; (s = r.readLine()) != null;) {
						out.append(s).append('\n');
					}
				} catch (IOException e) {
					// the process ended
				}
			});
			// A daemon thread, so a program still running does not keep the test JVM alive.
			reader.setDaemon(true);
			reader.start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		}

		public void type(String... lines) throws IOException {
			for (String line : lines) {
				in.write(line + "\n");
			}
			// Flushes so the program sees the lines now rather than when the writer's buffer
			// fills.
			in.flush();
		}

		public String output() {
			return out.toString();
		}

		public void await(String text) throws InterruptedException {
			SnmpHost.await(() -> out.indexOf(text) >= 0, 20);
		}

		/** Closes the program's standard input, as end-of-file typed at a terminal. */
		public void endInput() throws IOException {
			in.close();
		}

		/** The exit status; fails if the program has not ended within 20 s. */
		public int waitFor() throws InterruptedException {
			process.waitFor(20, TimeUnit.SECONDS);
			return process.exitValue();
		}
	}
}
