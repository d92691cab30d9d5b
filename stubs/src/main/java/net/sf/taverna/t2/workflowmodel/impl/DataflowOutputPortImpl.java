// Stand-in for Taverna 2.4's workflow model, part DataflowOutputPortImpl: an output port of a
// workflow read from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import net.sf.taverna.t2.workflowmodel.DataflowOutputPort;
import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.EventHandlingInputPort;

/**
 * An output port of a workflow. It is also the sink of the datalink that carries a processor's
 * result out of the workflow; DatalinkImpl sets that link.
 */
public class DataflowOutputPortImpl extends PortImpl implements DataflowOutputPort,
		EventHandlingInputPort {

	Datalink incomingLink;

	/**
	 * Its depth is 0: a t2flow file gives a workflow output port no depth.
	 */
	public DataflowOutputPortImpl(String name) {
		super(name, 0);
	}

	@Override
	public Datalink getIncomingLink() {
		return incomingLink;
	}
}
