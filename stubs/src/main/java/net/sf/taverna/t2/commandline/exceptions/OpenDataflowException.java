// Stand-in for Taverna 2.4's command line launcher, part OpenDataflowException: a workflow file
// that can't be opened. Only the members this program calls.
package net.sf.taverna.t2.commandline.exceptions;

/**
 * Thrown when a workflow file can't be read or is not a t2flow workflow.
 */
public class OpenDataflowException extends Exception {

	private static final long serialVersionUID = 1L;

	public OpenDataflowException(String message) {
		super(message);
	}

	public OpenDataflowException(String message, Throwable cause) {
		super(message, cause);
	}
}
