// Stand-in for Taverna 2.4's WSDL activity, part WSDLActivityConfigurationBean: the
// configuration of a SOAP call. Only the members this program calls.
package net.sf.taverna.t2.activities.wsdl;

/**
 * The configuration of a SOAP call.
 */
public class WSDLActivityConfigurationBean {

	private final String wsdl;

	public WSDLActivityConfigurationBean(String wsdl) {
		this.wsdl = wsdl;
	}

	/**
	 * @return the URL of the service's WSDL
	 */
	public String getWsdl() {
		return wsdl;
	}
}
