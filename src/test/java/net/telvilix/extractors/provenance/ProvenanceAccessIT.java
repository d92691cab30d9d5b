/*
 * Builds a provenance database in a temporary folder by running Derby's ij tool on the SQL script,
 * then drives ProvenanceAccessClient against it. One test lists the runs and profiles the chosen
 * one. The other checks that a choice that is not listed is refused, both by a direct call and
 * through Main with standard input and output replaced. Both tests share the one database that
 * createDatabase makes, and profilesTheChosenRun adds rows that stay for the rest of the JVM.
 */
package net.telvilix.extractors.provenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Map;

import net.telvilix.extractors.Main;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The provenance lookup on the sample database that stubs/t2-database.sql makes, with the DROID
 * stand-in's jar that the build puts into the project root.
 */
public class ProvenanceAccessIT {

	private static File home;

	@BeforeClass
	public static void createDatabase() throws Exception {
		home = Files.createTempDirectory("t2-home").toFile();
		// The classpath wildcard reaches java as one argument, with no shell in between, and java
		// expands it itself. The working directory is home, so Derby, which defaults its system
		// home to the working directory, creates the database there.
		Process ij = new ProcessBuilder("java", "-cp", new File("target/lib").getAbsolutePath()
				+ File.separator + "*", "org.apache.derby.tools.ij",
				new File("stubs/t2-database.sql").getAbsolutePath()).directory(home)
				.redirectErrorStream(true).redirectOutput(new File(home, "ij.log")).start();
		// A nonzero exit fails the class setup, so no test runs on a partly built database.
		assertEquals(0, ij.waitFor());
		// TavernaExtractor.properties names the database t2-database, which Derby finds here
		System.setProperty("derby.system.home", home.getPath());
	}

	@Test
	public void profilesTheChosenRun() throws Exception {
		ProvenanceAccessClient client = new ProvenanceAccessClient(
				new File(home, "t2-database").getPath());
		// Keys follow getAllWorkflowIDs' order, newest run first, so key 0 is the later timestamp.
		Map<Integer, ProvenanceAccessEntry> runs = client.listAllWorkflowsReadable();
		assertEquals(2, runs.size());
		assertEquals("Document_Preview (2014-05-20 14:32:10)", runs.get(0).printToConsole());
		assertEquals("Document_Preview (2014-05-19 09:15:42)", runs.get(1).printToConsole());

		// a port value of the first run that names a file
		File scan = new File(home, "scan.txt");
		Files.write(scan.toPath(), "scanned".getBytes(StandardCharsets.UTF_8));
		try (Connection db = DriverManager.getConnection("jdbc:derby:"
				+ new File(home, "t2-database").getPath())) {
			// The value reference's parts after "//" and "?" are the namespace and localPart
			// stored below, which lead to the absolute path of scan.txt.
			insert(db, "INSERT INTO PortBinding VALUES (?, ?, ?, ?, ?)",
					"0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10", "5a9e3d71-2c4b-4e8f-a6d0-3f1b7c9e2a45",
					"describe", "scan", "t2:ref//run5a9e3d71?scan0");
			insert(db, "INSERT INTO StoredValue (namespace, localPart, stringValue) VALUES (?, ?, ?)",
					"run5a9e3d71", "scan0", scan.getAbsolutePath());
		}

		File profile = new File(home, "run.droid");
		// Key 0 picks the newest run, the one the rows above were added to.
		client.processWorkflow(0, profile.getPath());
		String text = new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8);
		assertTrue(lineOf("[document]-", text).contains("fmt/18"));
		assertTrue(lineOf("[image]-", text).contains("fmt/11"));
		assertNotEquals("", lineOf("[scan]-", text));
		// the other run's GIF
		assertEquals("", lineOf("[photo]-", text));
	}

	@Test
	public void choiceThatIsNotListedStops() throws Exception {
		ProvenanceAccessClient client = new ProvenanceAccessClient(
				new File(home, "t2-database").getPath());
		// After the listing only keys 0 and 1 exist, so 2 names no run and no profile may be
		// written.
		client.listAllWorkflowsReadable();
		File profile = new File(home, "unlisted.droid");
		try {
			client.processWorkflow(2, profile.getPath());
			fail();
		} catch (ProvenanceAccessException e) {
			assertFalse(profile.exists());
		}

		InputStream in = System.in;
		PrintStream out = System.out;
		// The stream is wrapped with autoflush, so everything Main prints is in printed before the
		// assertions read it.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream("abc\n".getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Main.main(new String[] { "-d", new File(home, "typed.droid").getPath() });
		} finally {
			// Restored in finally, so later tests get the real streams even if main throws.
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("[1] Document_Preview (2014-05-19 09:15:42)"));
		assertTrue(printed.toString("UTF-8").contains("Your input 'abc' was not a valid number."));
	}

	private static void insert(Connection db, String sql, String... values) throws Exception {
		PreparedStatement insert = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			insert.setString(i + 1, values[i]);
		}
		insert.executeUpdate();
	}

	/**
	 * @return the profile's line of the file whose name starts so, or ""
	 */
	private static String lineOf(String name, String profile) {
		// Matches the name just after a path separator, e.g. "[scan]-" in ".../[scan]-1.binary",
		// and returns the first such line.
		for (String line : profile.split("\n")) {
			if (line.contains("/" + name)) {
				return line;
			}
		}
		return "";
	}
}
