// Stand-in for Taverna 2.4's workflow model, part ProcessorInputPort: an input port of a
// processor. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel;

/**
 * An input port of a processor.
 */
public interface ProcessorInputPort extends EventHandlingInputPort {
}
