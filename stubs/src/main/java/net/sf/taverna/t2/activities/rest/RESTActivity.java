// Stand-in for Taverna 2.4's REST activity, part RESTActivity: a processor's work done by a REST
// call. Only the members this program calls.
package net.sf.taverna.t2.activities.rest;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Calls a REST service.
 */
public class RESTActivity extends Activity<RESTActivityConfigurationBean> {

	public RESTActivity(RESTActivityConfigurationBean configuration) {
		super(configuration);
	}
}
