// Stand-in for Taverna 2.4's invocation API, part InvocationContext: the context of a workflow
// run, giving access to the reference service. Only the members this program calls.
package net.sf.taverna.t2.invocation;

import net.sf.taverna.t2.reference.ReferenceService;

/**
 * The context of a workflow run.
 */
public class InvocationContext {

	private final ReferenceService referenceService;

	public InvocationContext(ReferenceService referenceService) {
		this.referenceService = referenceService;
	}

	public ReferenceService getReferenceService() {
		return referenceService;
	}
}
