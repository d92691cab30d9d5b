// Stand-in for Taverna 2.4's workflow model, part DatalinkImpl: a datalink read from a t2flow
// file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.EventHandlingInputPort;
import net.sf.taverna.t2.workflowmodel.OutputPort;

/**
 * A datalink between two port objects of this package. Creating it adds it to the source's
 * outgoing links and makes it the sink's incoming link, unless the sink already has one.
 */
public class DatalinkImpl implements Datalink {

	private final OutputPort source;
	private final EventHandlingInputPort sink;

	public DatalinkImpl(OutputPort source, EventHandlingInputPort sink) {
		this.source = source;
		this.sink = sink;
		if (source instanceof ProcessorOutputPortImpl processorOutput) {
			processorOutput.outgoingLinks.add(this);
		}
		if (sink instanceof ProcessorInputPortImpl processorInput
				&& processorInput.incomingLink == null) {
			processorInput.incomingLink = this;
		}
		if (sink instanceof DataflowOutputPortImpl dataflowOutput
				&& dataflowOutput.incomingLink == null) {
			dataflowOutput.incomingLink = this;
		}
	}

	@Override
	public OutputPort getSource() {
		return source;
	}

	@Override
	public EventHandlingInputPort getSink() {
		return sink;
	}
}
