// Stand-in for Taverna 2.4's workflow model, part ProcessorInputPortImpl: an input port of a
// processor read from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.Processor;
import net.sf.taverna.t2.workflowmodel.ProcessorInputPort;

/**
 * An input port of a processor. ProcessorImpl sets its processor and DatalinkImpl its incoming
 * link.
 */
public class ProcessorInputPortImpl extends PortImpl implements ProcessorInputPort {

	Processor processor;
	Datalink incomingLink;

	public ProcessorInputPortImpl(String name, int depth) {
		super(name, depth);
	}

	/**
	 * A port fed through a merge has several links; this is the first of them in the file.
	 */
	@Override
	public Datalink getIncomingLink() {
		return incomingLink;
	}

	/**
	 * @return the processor that has this port
	 */
	public Processor getProcessor() {
		return processor;
	}
}
