// Stand-in for Taverna 2.4's external tool activity, part UseCaseDescription: what an external
// tool does and how it is called. Only the members this program calls.
package net.sf.taverna.t2.activities.externaltool;

/**
 * How an external tool is called.
 */
public class UseCaseDescription {

	private final String command;

	public UseCaseDescription(String command) {
		this.command = command;
	}

	/**
	 * @return the command line, e.g. "convert $in out.txt", or null if the file gives none
	 */
	public String getCommand() {
		return command;
	}
}
