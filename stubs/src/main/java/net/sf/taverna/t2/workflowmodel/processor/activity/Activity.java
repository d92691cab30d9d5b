// Stand-in for Taverna 2.4's workflow model, part Activity: the work a processor does. Only the
// members this program calls.
package net.sf.taverna.t2.workflowmodel.processor.activity;

/**
 * The work a processor does, set up by a configuration of type T.
 */
public interface Activity<T> {

	T getConfiguration();
}
