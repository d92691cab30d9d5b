// Stand-in for Taverna 2.4's external tool activity, part ExternalToolActivity: a processor's
// work done by a command line tool. Only the members this program calls.
package net.sf.taverna.t2.activities.externaltool;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Runs a command line tool, on this machine or over SSH.
 */
public class ExternalToolActivity extends Activity<ExternalToolActivityConfigurationBean> {

	public ExternalToolActivity(ExternalToolActivityConfigurationBean configuration) {
		super(configuration);
	}
}
