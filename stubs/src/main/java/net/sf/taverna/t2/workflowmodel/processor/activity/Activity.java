// Stand-in for Taverna 2.4's workflow model, part Activity: the work a processor does. Only the
// members this program calls.
package net.sf.taverna.t2.workflowmodel.processor.activity;

/**
 * The work a processor does, set up by a configuration of type T.
 */
public abstract class Activity<T> {

	private final T configuration;

	protected Activity(T configuration) {
		this.configuration = configuration;
	}

	public T getConfiguration() {
		return configuration;
	}
}
