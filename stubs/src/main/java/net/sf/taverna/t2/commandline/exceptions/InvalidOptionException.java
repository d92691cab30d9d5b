// Stand-in for Taverna 2.4's command line launcher, part InvalidOptionException: a command line
// option that is not valid. Only the members this program calls.
package net.sf.taverna.t2.commandline.exceptions;

/**
 * A command line option that is not valid.
 */
public class InvalidOptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidOptionException(String message) {
		super(message);
	}
}
