// Stand-in for Taverna 2.4's external tool activity, part ExternalToolActivityConfigurationBean:
// the configuration of an external tool call. Only the members this program calls.
package net.sf.taverna.t2.activities.externaltool;

/**
 * The configuration of an external tool call: where it runs and what it runs.
 */
public class ExternalToolActivityConfigurationBean {

	private final String mechanismXML;
	private final UseCaseDescription useCaseDescription;

	public ExternalToolActivityConfigurationBean(String mechanismXML,
			UseCaseDescription useCaseDescription) {
		this.mechanismXML = mechanismXML;
		this.useCaseDescription = useCaseDescription;
	}

	/**
	 * @return where the tool runs, as XML text: a &lt;localInvocation&gt; document for this
	 *         machine, an &lt;sshInvocation&gt; one for a host reached over SSH; null if the file
	 *         gives none
	 */
	public String getMechanismXML() {
		return mechanismXML;
	}

	public UseCaseDescription getUseCaseDescription() {
		return useCaseDescription;
	}
}
