// Stand-in for org.sbaresearch.licensecheck.LicenseCheck (SBA Research's licence checker), which is
// not served. It reads the licence a jar names from its manifest or its licence files.
package org.sbaresearch.licensecheck;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the licence of a jar: its manifest's Bundle-License, else the text of a LICENSE, LICENCE,
 * COPYING or NOTICE entry (NOTICE entries last), matched against a small table of licences.
 */
public class LicenseCheck {

	/** The answer for a jar that names no licence of the table. */
	private static final String UNKNOWN = "Unknown license";

	// Licence name and pattern (case-insensitive, whitespace in the text folded to single spaces).
	// The licence named earliest in a text wins; on the same position the earlier row wins. So a
	// GPL text that advises the LGPL near its end stays GPL, and an LGPL text stays LGPL.
	private static final String[][] LICENCES = {
			{"Apache License 2.0", "apache( software)? licen[cs]e[ ,-]*(version ?)?2|apache-2|apache\\.org/licenses/license-2"},
			{"Apache License", "apache( software)? licen[cs]e|apache\\.org/licenses"},
			{"GNU Affero General Public License", "affero general public licen[cs]e|\\bagpl"},
			{"GNU Lesser General Public License", "(lesser|library) general public licen[cs]e|\\blgpl|copyleft/lesser"},
			{"GNU General Public License", "gnu general public licen[cs]e|\\bgpl|copyleft/gpl"},
			{"MIT License", "\\bmit\\b|permission is hereby granted, free of charge"},
			{"BSD License", "\\bbsd\\b|redistribution and use in source and binary forms"},
			{"Eclipse Public License", "eclipse public licen[cs]e|\\bepl\\b|eclipse\\.org/legal/epl"},
			{"Common Development and Distribution License", "common development and distribution licen[cs]e|\\bcddl\\b"},
			{"Mozilla Public License", "mozilla public licen[cs]e|\\bmpl\\b"},
			{"Common Public License", "common public licen[cs]e|\\bcpl\\b"},
	};

	/**
	 * Reads the licence a jar names.
	 * @param jarPath the path of the jar
	 * @return the licence's name, {@link #UNKNOWN} if the jar names none, or null if the file
	 *         cannot be read as a jar
	 */
	public String extract(String jarPath) {
		try (JarFile jar = new JarFile(jarPath)) {
			Manifest manifest = jar.getManifest();
			if (manifest != null) {
				String licence = match(manifest.getMainAttributes().getValue("Bundle-License"));
				if (licence != null) {
					return licence;
				}
			}
			List<JarEntry> entries = new ArrayList<>();
			List<JarEntry> notices = new ArrayList<>();
			for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
				JarEntry entry = e.nextElement();
				String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1).toUpperCase();
				if (entry.isDirectory()) {
					continue;
				} else if (name.startsWith("LICENSE") || name.startsWith("LICENCE") || name.startsWith("COPYING")) {
					entries.add(entry);
				} else if (name.startsWith("NOTICE")) {
					notices.add(entry);
				}
			}
			entries.addAll(notices);
			for (JarEntry entry : entries) {
				try (InputStream in = jar.getInputStream(entry)) {
					String licence = match(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					if (licence != null) {
						return licence;
					}
				}
			}
			return UNKNOWN;
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	/**
	 * Finds the licence a text names first.
	 * @param text the text, may be null
	 * @return the licence's name, or null if it names none
	 */
	private static String match(String text) {
		if (text == null) {
			return null;
		}
		String folded = text.replaceAll("\\s+", " ");
		String found = null;
		int first = Integer.MAX_VALUE;
		for (String[] licence : LICENCES) {
			Matcher matcher = Pattern.compile(licence[1], Pattern.CASE_INSENSITIVE).matcher(folded);
			if (matcher.find() && matcher.start() < first) {
				first = matcher.start();
				found = licence[0];
			}
		}
		return found;
	}
}
