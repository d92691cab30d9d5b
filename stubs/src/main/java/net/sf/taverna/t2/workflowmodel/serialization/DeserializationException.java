// Stand-in for Taverna 2.4's workflow serialization, part DeserializationException: a workflow file
// that can't be turned into a workflow. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.serialization;

/**
 * A workflow file that can't be turned into a workflow.
 */
public class DeserializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public DeserializationException(String message) {
		super(message);
	}
}
