// Stand-in for Taverna 2.4's workflow model, part Dataflow: a workflow. Only the members this
// program calls.
package net.sf.taverna.t2.workflowmodel;

import java.util.List;

/**
 * A workflow: its ports and its processors, which datalinks join.
 */
public interface Dataflow {

	/**
	 * @return the workflow's name
	 */
	String getLocalName();

	List<DataflowInputPort> getInputPorts();

	List<DataflowOutputPort> getOutputPorts();

	List<Processor> getProcessors();
}
