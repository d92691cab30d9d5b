/*
 * Writes three small files into a temporary folder, has the DROID jar profile that folder, then
 * has ProvenanceAccessClient export the profile to CSV and read, filter and group its entries. A
 * second test checks that a missing profile is only logged and leaves no CSV behind. The profile
 * is named without a folder, so it lands in the working directory and is removed when the JVM
 * exits.
 */
package net.telvilix.extractors.provenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.telvilix.extractors.CSVEntry;
import net.telvilix.extractors.Main;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The CSV report of a DROID profile, exported by the DROID stand-in's jar and read as ExtendedOWL
 * reads it.
 */
public class ReportIT {

	@Test
	public void readsTheExportedReport() throws Exception {
		File folder = Files.createTempDirectory("profiled").toFile();
		// Both documents get the same bytes, so both are identified alike.
		byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
		FileUtils.writeByteArrayToFile(new File(folder, "[document]-1.binary"), pdf);
		FileUtils.writeByteArrayToFile(new File(folder, "[document]-2.binary"), pdf);
		FileUtils.writeByteArrayToFile(new File(folder, "[image]-3.binary"), new byte[] {
				(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R',
				0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 0x3a, 0x7e, (byte) 0x9b, 0x55, 0, 0, 0, 0,
				'I', 'E', 'N', 'D', (byte) 0xae, 'B', '`', (byte) 0x82 });
		// the profile as processWorkflow has DROID make it, named without a folder
		File profile = new File(folder.getName() + ".droid");
		// Registered before the files exist; deletion at exit only happens for files that are
		// there by then.
		profile.deleteOnExit();
		new File(profile.getPath() + ".csv").deleteOnExit();
		assertEquals(0, new ProcessBuilder("java", "-jar", "droid-command-line-6.1.3.jar", "-a",
				folder.getPath(), "-p", profile.getPath()).inheritIO().start().waitFor());

		ProvenanceAccessClient client = new ProvenanceAccessClient();
		client.generateReport(profile);
		List<CSVEntry> read = client.readCSV(new File(profile.getPath() + ".csv"));
		// the header and the folder are dropped
		assertEquals(3, read.size());
		List<CSVEntry> entries = client.filterEntries(read);
		// both documents have the same name and PUID
		assertEquals(2, entries.size());
		assertEquals("document", entries.get(0).getNAME());
		assertEquals("fmt/18", entries.get(0).getPUID());
		assertEquals("Acrobat PDF 1.4 - Portable Document Format", entries.get(0).getFORMAT_NAME());
		assertEquals("image", entries.get(1).getNAME());
		assertEquals("fmt/11", entries.get(1).getPUID());
		// The unfiltered list still has both documents under that port name.
		assertEquals(2, client.getCSVEntriesByPortname(read, "document").size());
		assertEquals(List.of(entries.get(1)), client.getCSVEntriesByPortname(entries, "image"));
	}

	@Test
	public void missingProfileIsLogged() {
		StringWriter log = new StringWriter();
		// Collects everything logged through the root logger, so the message can be checked.
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		Main.main(new String[] { "-cr", "target/no-such.droid" });
		assertTrue(log.toString().contains("Can't find DROID file"));
		assertTrue(!new File("target/no-such.droid.csv").exists());
	}
}
