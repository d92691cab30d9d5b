// Stand-in for Taverna 2.4's Beanshell activity, part BeanshellActivity: a processor's work done
// by a Beanshell script. Only the members this program calls.
package net.sf.taverna.t2.activities.beanshell;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Runs a Beanshell script.
 */
public class BeanshellActivity extends Activity<BeanshellActivityConfigurationBean> {

	public BeanshellActivity(BeanshellActivityConfigurationBean configuration) {
		super(configuration);
	}
}
