// Stand-in for Taverna 2.4's workflow model, part ProcessorOutputPortImpl: an output port of a
// processor read from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.ProcessorOutputPort;

/**
 * An output port of a processor. DatalinkImpl adds its outgoing links.
 */
public class ProcessorOutputPortImpl extends PortImpl implements ProcessorOutputPort {

	final List<Datalink> outgoingLinks = new ArrayList<>();

	public ProcessorOutputPortImpl(String name, int depth) {
		super(name, depth);
	}

	@Override
	public List<Datalink> getOutgoingLinks() {
		return Collections.unmodifiableList(outgoingLinks);
	}
}
