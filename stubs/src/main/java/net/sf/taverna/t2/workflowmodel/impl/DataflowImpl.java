// Stand-in for Taverna 2.4's workflow model, part DataflowImpl: the workflow that
// CommandLineLauncher reads from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import java.util.List;

import net.sf.taverna.t2.workflowmodel.Dataflow;
import net.sf.taverna.t2.workflowmodel.DataflowInputPort;
import net.sf.taverna.t2.workflowmodel.DataflowOutputPort;
import net.sf.taverna.t2.workflowmodel.Processor;

/**
 * A workflow read from a t2flow file.
 */
public class DataflowImpl implements Dataflow {

	private final String name;
	private final List<DataflowInputPort> inputPorts;
	private final List<DataflowOutputPort> outputPorts;
	private final List<Processor> processors;

	public DataflowImpl(String name, List<DataflowInputPortImpl> inputPorts,
			List<DataflowOutputPortImpl> outputPorts, List<ProcessorImpl> processors) {
		this.name = name;
		this.inputPorts = List.copyOf(inputPorts);
		this.outputPorts = List.copyOf(outputPorts);
		this.processors = List.copyOf(processors);
	}

	@Override
	public String getLocalName() {
		return name;
	}

	@Override
	public List<DataflowInputPort> getInputPorts() {
		return inputPorts;
	}

	@Override
	public List<DataflowOutputPort> getOutputPorts() {
		return outputPorts;
	}

	@Override
	public List<Processor> getProcessors() {
		return processors;
	}
}
