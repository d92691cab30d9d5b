// Stand-in for Taverna 2.4's workflow model, part EditException: an edit of the workflow model that
// failed. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * An edit of the workflow model that failed.
 */
public class EditException extends Exception {

	private static final long serialVersionUID = 1L;

	public EditException(String message) {
		super(message);
	}
}
