// Stand-in for Taverna 2.4's reference API, part ReferenceServiceException: a reference that
// can't be read or resolved. Only the members this program calls.
package net.sf.taverna.t2.reference;

/**
 * Thrown when a reference can't be read or resolved.
 */
public class ReferenceServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReferenceServiceException(String message) {
		super(message);
	}

	public ReferenceServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
