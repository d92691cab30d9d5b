// Stand-in for Taverna 2.4's workflow model, part DataflowOutputPort: an output port of a whole
// workflow. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * An output port of a whole workflow. Inside the workflow, datalinks end at it.
 */
public interface DataflowOutputPort extends OutputPort {
}
