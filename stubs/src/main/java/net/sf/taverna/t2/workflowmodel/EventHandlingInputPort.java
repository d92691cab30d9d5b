// Stand-in for Taverna 2.4's workflow model, part EventHandlingInputPort: an input port that a
// datalink ends at. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * An input port that a datalink ends at.
 */
public interface EventHandlingInputPort extends InputPort {

	/**
	 * @return the link into this port, or null if nothing feeds it
	 */
	Datalink getIncomingLink();
}
