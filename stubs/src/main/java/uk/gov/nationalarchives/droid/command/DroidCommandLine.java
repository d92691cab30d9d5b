// Stand-in for DROID 6.1.3's command line (droid-command-line-6.1.3.jar), which stops at start-up on
// Java 17. It does the two calls the program makes, "-a <folder> -p <profile>" and
// "-p <profile> -e <csv>", and hands identification to droid-core 6.1.3.
package uk.gov.nationalarchives.droid.command;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.gov.nationalarchives.droid.core.BinarySignatureIdentifier;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResult;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResultCollection;
import uk.gov.nationalarchives.droid.core.interfaces.RequestIdentifier;
import uk.gov.nationalarchives.droid.core.interfaces.resource.FileSystemIdentificationRequest;
import uk.gov.nationalarchives.droid.core.interfaces.resource.RequestMetaData;

/**
 * Profiles the files of a folder with droid-core and exports such a profile as DROID's CSV report.
 * <p>
 * The profile is plain text in UTF-8, one line per resource (first the folder, then its files),
 * holding the report's columns from URI on except STATUS and MD5_HASH, separated by tabs:
 * TYPE, URI, FILE_PATH, NAME, METHOD, SIZE, EXT, LAST_MODIFIED, EXTENSION_MISMATCH, FORMAT_COUNT,
 * PUID, MIME_TYPE, FORMAT_NAME, FORMAT_VERSION. Values holding a tab or a line break are not
 * supported.
 */
public class DroidCommandLine {

	private static final String SIGNATURE_FILE = "DROID_SignatureFile_V69.xml";
	private static final String HEADER = "\"ID\",\"PARENT_ID\",\"URI\",\"FILE_PATH\",\"NAME\",\"METHOD\",\"STATUS\",\"SIZE\",\"TYPE\",\"EXT\",\"LAST_MODIFIED\",\"EXTENSION_MISMATCH\",\"MD5_HASH\",\"FORMAT_COUNT\",\"PUID\",\"MIME_TYPE\",\"FORMAT_NAME\",\"FORMAT_VERSION\"";
	private static final int FIELDS = 14;

	/**
	 * Runs "-a &lt;folder&gt; -p &lt;profile&gt;" or "-p &lt;profile&gt; -e &lt;csv&gt;".
	 * Exits with 0 when it worked, else with 1 after a message on standard error.
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// droid-core logs through commons-logging; the log4j set-up its jar brings wants properties
		// that only DROID's own start-up sets, so its errors go plainly to standard error instead.
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		System.setProperty("org.apache.commons.logging.simplelog.defaultlog", "error");
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			options.put(args[i], args[i + 1]);
		}
		try {
			if (args.length == 4 && options.size() == 2 && options.containsKey("-a") && options.containsKey("-p")) {
				profile(new File(options.get("-a")), new File(options.get("-p")));
			} else if (args.length == 4 && options.size() == 2 && options.containsKey("-p") && options.containsKey("-e")) {
				export(new File(options.get("-p")), new File(options.get("-e")));
			} else {
				System.err.println("Usage: -a <folder> -p <profile> | -p <profile> -e <csv>; got " + Arrays.toString(args));
				System.exit(1);
			}
		} catch (Exception e) {
			System.err.println("ERROR: " + e);
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Identifies every file in the folder and writes the profile, replacing what it held.
	 * @param folder the folder to profile
	 * @param profile the profile file to write
	 * @throws Exception if the folder cannot be read, the signature file cannot be loaded or the
	 *             profile cannot be written
	 */
	static void profile(File folder, File profile) throws Exception {
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("Can't read folder " + folder.getAbsolutePath());
		}
		Arrays.sort(files);
		BinarySignatureIdentifier identifier = identifier();
		List<String> lines = new ArrayList<>();
		lines.add(line("Folder", folder, "", "", "", "false", "", "", "", "", ""));
		for (File file : files) {
			if (file.isFile()) {
				lines.add(identify(identifier, file));
			}
		}
		Files.write(profile.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * Loads droid-core's binary signature identifier with the signature file from the class path.
	 * @return the ready identifier
	 * @throws Exception if the signature file is missing or cannot be parsed
	 */
	private static BinarySignatureIdentifier identifier() throws Exception {
		File signatureFile = File.createTempFile("droid-signatures-", ".xml");
		try (InputStream in = DroidCommandLine.class.getClassLoader().getResourceAsStream(SIGNATURE_FILE)) {
			if (in == null) {
				throw new IOException("Can't find " + SIGNATURE_FILE + " on the class path");
			}
			Files.copy(in, signatureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			BinarySignatureIdentifier identifier = new BinarySignatureIdentifier();
			identifier.setSignatureFile(signatureFile.getAbsolutePath());
			identifier.init();
			return identifier;
		} finally {
			signatureFile.delete();
		}
	}

	/**
	 * Identifies one file by binary signature, falling back to its extension as DROID does.
	 * @param identifier the signature identifier
	 * @param file the file
	 * @return the file's profile line
	 * @throws IOException if the file cannot be read
	 */
	private static String identify(BinarySignatureIdentifier identifier, File file) throws IOException {
		RequestMetaData metaData = new RequestMetaData(file.length(), file.lastModified(), file.getName());
		FileSystemIdentificationRequest request = new FileSystemIdentificationRequest(metaData, new RequestIdentifier(file.toURI()));
		try (InputStream in = new FileInputStream(file)) {
			request.open(in);
			IdentificationResultCollection results = identifier.matchBinarySignatures(request);
			identifier.removeLowerPriorityHits(results);
			identifier.checkForExtensionsMismatches(results, request.getExtension());
			if (results.getResults().isEmpty()) {
				results = identifier.matchExtensions(request, false);
			}
			List<IdentificationResult> found = results.getResults();
			String mismatch = String.valueOf(Boolean.TRUE.equals(results.getExtensionMismatch()));
			String extension = request.getExtension() == null ? "" : request.getExtension();
			if (found.isEmpty()) {
				return line("File", file, "", String.valueOf(file.length()), extension, mismatch, "0", "", "", "", "");
			}
			IdentificationResult first = found.get(0);
			return line("File", file, first.getMethod().getMethod(), String.valueOf(file.length()), extension, mismatch,
					String.valueOf(found.size()), first.getPuid(), first.getMimeType(), first.getName(), first.getVersion());
		} finally {
			request.close();
		}
	}

	/**
	 * Builds a profile line; null values become empty.
	 * @return the tab-separated line
	 */
	private static String line(String type, File resource, String method, String size, String extension, String mismatch,
			String count, String puid, String mime, String name, String version) {
		String modified = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(resource.lastModified()));
		String[] values = {type, resource.toURI().toString(), resource.getAbsolutePath(), resource.getName(), method, size,
				extension, modified, mismatch, count, puid, mime, name, version};
		StringBuilder line = new StringBuilder();
		for (String value : values) {
			if (line.length() > 0) {
				line.append('\t');
			}
			line.append(value == null ? "" : value);
		}
		return line.toString();
	}

	/**
	 * Writes the profile as DROID's CSV report: the header, the folder, then a line per file.
	 * @param profile the profile written by {@link #profile(File, File)}
	 * @param csv the CSV file to write
	 * @throws IOException if the profile cannot be read or is no profile, or the CSV cannot be written
	 */
	static void export(File profile, File csv) throws IOException {
		List<String> lines = Files.readAllLines(profile.toPath(), StandardCharsets.UTF_8);
		if (lines.isEmpty()) {
			throw new IOException("Profile " + profile.getAbsolutePath() + " is empty");
		}
		List<String> rows = new ArrayList<>();
		rows.add(HEADER);
		for (int i = 0; i < lines.size(); i++) {
			String[] values = lines.get(i).split("\t", -1);
			if (values.length != FIELDS) {
				throw new IOException("Line " + (i + 1) + " of profile " + profile.getAbsolutePath() + " is not a profile line");
			}
			// ID, PARENT_ID, URI ... METHOD, STATUS, SIZE, TYPE, EXT, LAST_MODIFIED, EXTENSION_MISMATCH, MD5_HASH, FORMAT_COUNT ...
			String[] row = {String.valueOf(i + 1), i == 0 ? "" : "1", values[1], values[2], values[3], values[4], "Done",
					values[5], values[0], values[6], values[7], values[8], "", values[9], values[10], values[11], values[12],
					values[13]};
			StringBuilder line = new StringBuilder();
			for (String value : row) {
				if (line.length() > 0) {
					line.append(',');
				}
				line.append('"').append(value.replace("\"", "\"\"")).append('"');
			}
			rows.add(line.toString());
		}
		Files.write(csv.toPath(), rows, StandardCharsets.UTF_8);
	}
}
