// Stand-in for Taverna 2.4's string constant activity, part StringConstantActivity: a processor
// that gives a fixed value. Only the members this program calls.
package net.sf.taverna.t2.activities.stringconstant;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Gives a fixed string, which is also its configuration.
 */
public class StringConstantActivity extends Activity<String> {

	public StringConstantActivity(String configuration) {
		super(configuration);
	}
}
