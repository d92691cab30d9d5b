// Stand-in for Taverna 2.4's workflow model, part DataflowInputPortImpl: an input port of a
// workflow read from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import net.sf.taverna.t2.workflowmodel.DataflowInputPort;
import net.sf.taverna.t2.workflowmodel.OutputPort;

/**
 * An input port of a workflow. It is also the source of the datalinks that carry the
 * workflow's input to its processors.
 */
public class DataflowInputPortImpl extends PortImpl implements DataflowInputPort, OutputPort {

	public DataflowInputPortImpl(String name, int depth) {
		super(name, depth);
	}
}
