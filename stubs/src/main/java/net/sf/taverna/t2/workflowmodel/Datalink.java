// Stand-in for Taverna 2.4's workflow model, part Datalink: a link from an output port to an
// input port. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * A link that carries data from an output port to an input port.
 */
public interface Datalink {

	/**
	 * @return a processor's output port, or the inside of a workflow input port
	 */
	OutputPort getSource();

	/**
	 * @return a processor's input port, or the inside of a workflow output port
	 */
	EventHandlingInputPort getSink();
}
