// Stand-in for Taverna 2.4's string constant activity, part StringConstantActivity: a processor
// that gives a fixed value. Only the members this program calls.
package net.sf.taverna.t2.activities.stringconstant;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Gives a fixed string, which is also its configuration.
 */
public class StringConstantActivity implements Activity<String> {

	private final String value;

	public StringConstantActivity(String value) {
		this.value = value;
	}

	@Override
	public String getConfiguration() {
		return value;
	}
}
