// Stand-in for Taverna 2.4's Beanshell activity, part BeanshellActivityConfigurationBean: the
// configuration of a Beanshell script. Only the members this program calls.
package net.sf.taverna.t2.activities.beanshell;

import java.util.List;

/**
 * The configuration of a Beanshell script.
 */
public class BeanshellActivityConfigurationBean {

	private final List<String> localDependencies;

	public BeanshellActivityConfigurationBean(List<String> localDependencies) {
		this.localDependencies = List.copyOf(localDependencies);
	}

	/**
	 * @return the file names of the jars, in Taverna's lib folder, that the script uses
	 */
	public List<String> getLocalDependencies() {
		return localDependencies;
	}
}
