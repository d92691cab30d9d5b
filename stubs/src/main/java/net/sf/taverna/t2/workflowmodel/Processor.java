// Stand-in for Taverna 2.4's workflow model, part Processor: a step of a workflow. Only the
// members this program calls.
package net.sf.taverna.t2.workflowmodel;

import java.util.List;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * A step of a workflow: named ports and the activities that do the work.
 */
public interface Processor {

	/**
	 * @return the processor's name, unique within its workflow
	 */
	String getLocalName();

	List<ProcessorInputPort> getInputPorts();

	List<ProcessorOutputPort> getOutputPorts();

	List<Activity<?>> getActivityList();
}
