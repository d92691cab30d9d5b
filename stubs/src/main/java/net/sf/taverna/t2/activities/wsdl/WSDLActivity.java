// Stand-in for Taverna 2.4's WSDL activity, part WSDLActivity: a processor's work done by a SOAP
// call. Only the members this program calls.
package net.sf.taverna.t2.activities.wsdl;

import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;

/**
 * Calls a SOAP service described by a WSDL.
 */
public class WSDLActivity extends Activity<WSDLActivityConfigurationBean> {

	public WSDLActivity(WSDLActivityConfigurationBean configuration) {
		super(configuration);
	}
}
