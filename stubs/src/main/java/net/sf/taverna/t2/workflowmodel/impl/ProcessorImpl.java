// Stand-in for Taverna 2.4's workflow model, part ProcessorImpl: a processor that
// CommandLineLauncher reads from a t2flow file. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.impl;

import java.util.List;

import net.sf.taverna.t2.workflowmodel.Processor;
import net.sf.taverna.t2.workflowmodel.ProcessorInputPort;
import net.sf.taverna.t2.workflowmodel.ProcessorOutputPort;
import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * A processor read from a t2flow file. It becomes the processor of each of its input ports.
 */
public class ProcessorImpl implements Processor {

	private final String name;
	private final List<ProcessorInputPort> inputPorts;
	private final List<ProcessorOutputPort> outputPorts;
	private final List<Activity<?>> activities;

	public ProcessorImpl(String name, List<ProcessorInputPortImpl> inputPorts,
			List<ProcessorOutputPortImpl> outputPorts, List<Activity<?>> activities) {
		this.name = name;
		this.inputPorts = List.copyOf(inputPorts);
		this.outputPorts = List.copyOf(outputPorts);
		this.activities = List.copyOf(activities);
		for (ProcessorInputPortImpl port : inputPorts) {
			port.processor = this;
		}
	}

	@Override
	public String getLocalName() {
		return name;
	}

	@Override
	public List<ProcessorInputPort> getInputPorts() {
		return inputPorts;
	}

	@Override
	public List<ProcessorOutputPort> getOutputPorts() {
		return outputPorts;
	}

	@Override
	public List<Activity<?>> getActivityList() {
		return activities;
	}
}
