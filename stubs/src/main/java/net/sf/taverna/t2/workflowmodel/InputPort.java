// Stand-in for Taverna 2.4's workflow model, part InputPort: a port that data flows into. Only
// the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * A port that data flows into.
 */
public interface InputPort {

	String getName();

	/**
	 * @return 0 for a single value, 1 for a list, 2 for a list of lists and so on
	 */
	int getDepth();
}
