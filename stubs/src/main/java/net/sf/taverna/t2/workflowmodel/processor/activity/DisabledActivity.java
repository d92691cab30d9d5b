// Stand-in for Taverna 2.4's workflow model, part DisabledActivity: an activity that Taverna
// could not set up. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.processor.activity;

import org.w3c.dom.Element;

/**
 * An activity that Taverna could not set up. Its configuration is the bean element of the
 * activity's configBean, or null if it has none.
 */
public class DisabledActivity extends Activity<Element> {

	public DisabledActivity(Element configuration) {
		super(configuration);
	}
}
