// Stand-in for Taverna 2.4's workflow model, part ProcessorOutputPort: an output port of a
// processor. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

import java.util.List;

/**
 * An output port of a processor.
 */
public interface ProcessorOutputPort extends OutputPort {

	/**
	 * @return the links out of this port, in the order the workflow file gives them
	 */
	List<Datalink> getOutgoingLinks();
}
