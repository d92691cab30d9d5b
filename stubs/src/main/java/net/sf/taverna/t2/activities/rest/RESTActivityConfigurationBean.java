// Stand-in for Taverna 2.4's REST activity, part RESTActivityConfigurationBean: the
// configuration of a REST call. Only the members this program calls.
package net.sf.taverna.t2.activities.rest;

/**
 * The configuration of a REST call.
 */
public class RESTActivityConfigurationBean {

	private final String urlSignature;

	public RESTActivityConfigurationBean(String urlSignature) {
		this.urlSignature = urlSignature;
	}

	/**
	 * @return the URL template, e.g. "http://example.org/items/{id}"
	 */
	public String getUrlSignature() {
		return urlSignature;
	}
}
