// Stand-in for Taverna 2.4's command line launcher, part DatabaseConfigurationException: a database
// configuration that can't be set up. Only the members this program calls.
package net.sf.taverna.t2.commandline.exceptions;

/**
 * A database configuration that can't be set up.
 */
public class DatabaseConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseConfigurationException(String message) {
		super(message);
	}
}
