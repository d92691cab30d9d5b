// Stand-in for Taverna 2.4's workflow model, part DataflowInputPort: an input port of a whole
// workflow. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * An input port of a whole workflow. Inside the workflow, datalinks start from it.
 */
public interface DataflowInputPort extends InputPort {
}
