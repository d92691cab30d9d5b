// Stand-in for Taverna 2.4's workflow model, part InvalidDataflowException: a workflow that does
// not validate. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * A workflow that does not validate.
 */
public class InvalidDataflowException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDataflowException(String message) {
		super(message);
	}
}
