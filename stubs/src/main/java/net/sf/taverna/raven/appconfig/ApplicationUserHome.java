// Stand-in for Taverna 2.4's Raven application configuration, part ApplicationUserHome: the
// application's folder in the user's home. Only the members this program calls.
package net.sf.taverna.raven.appconfig;

import java.io.File;

/**
 * The folder of an application in the user's home.
 */
public class ApplicationUserHome {

	private final String applicationName;

	/**
	 * @param applicationName the name of the application, e.g. "taverna-2.4.0"
	 */
	public ApplicationUserHome(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * @return the folder ".[applicationName]" in the user's home, or null if there is none
	 */
	public File getAppUserHome() {
		File home = new File(System.getProperty("user.home"), "." + applicationName);
		return home.isDirectory() ? home : null;
	}
}
