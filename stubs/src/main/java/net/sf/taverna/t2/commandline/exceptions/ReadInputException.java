// Stand-in for Taverna 2.4's command line launcher, part ReadInputException: a workflow input that
// can't be read. Only the members this program calls.
package net.sf.taverna.t2.commandline.exceptions;

/**
 * A workflow input that can't be read.
 */
public class ReadInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReadInputException(String message) {
		super(message);
	}
}
