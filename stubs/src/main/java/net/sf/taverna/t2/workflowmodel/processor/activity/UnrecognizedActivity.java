// Stand-in for Taverna 2.4's workflow model, part UnrecognizedActivity: an activity of a class
// that Taverna does not know. Only the members this program calls.
package net.sf.taverna.t2.workflowmodel.processor.activity;

import org.w3c.dom.Element;

/**
 * An activity of a class that the workflow reader does not know. Its configuration is the bean
 * element of the activity's configBean, or null if it has none.
 */
public class UnrecognizedActivity extends Activity<Element> {

	public UnrecognizedActivity(Element configuration) {
		super(configuration);
	}
}
