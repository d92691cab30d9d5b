// Stand-in for Taverna 2.4's iteration strategies, part IterationTypeMismatchException: port depths
// that an iteration strategy can't combine. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.processor.iteration;

/**
 * Port depths that an iteration strategy can't combine.
 */
public class IterationTypeMismatchException extends Exception {

	private static final long serialVersionUID = 1L;

	public IterationTypeMismatchException(String message) {
		super(message);
	}
}
