// Stand-in for Taverna 2.4's credential manager, part CMException: a failure of the credential
// manager. Only the members this program calls.
package net.sf.taverna.t2.security.credentialmanager;

/**
 * A failure of the credential manager.
 */
public class CMException extends Exception {

	private static final long serialVersionUID = 1L;

	public CMException(String message) {
		super(message);
	}
}
