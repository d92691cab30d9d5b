// Stand-in for Taverna 2.4's nested workflow activity, part DataflowActivity: a processor's work
// done by a nested workflow. Only the members this program calls.
package net.sf.taverna.t2.activities.dataflow;

import net.sf.taverna.t2.workflowmodel.Dataflow;
import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Runs a nested workflow, which is also its configuration.
 */
public class DataflowActivity extends Activity<Dataflow> {

	public DataflowActivity(Dataflow configuration) {
		super(configuration);
	}

	public Dataflow getNestedDataflow() {
		return getConfiguration();
	}
}
