// Stand-in for Taverna 2.4's workflow model, part PortImpl: the name and depth of a port read from
// a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

/**
 * A named port; its depth is 0 for a single value, 1 for a list, 2 for a list of lists.
 */
public abstract class PortImpl {

	private final String name;
	private final int depth;

	protected PortImpl(String name, int depth) {
		this.name = name;
		this.depth = depth;
	}

	public String getName() {
		return name;
	}

	public int getDepth() {
		return depth;
	}
}
