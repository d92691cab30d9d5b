// Stand-in for Taverna 2.4's invocation API, part TokenOrderException: data tokens that arrive in
// an order that can't be handled. Only the members this program calls.
package net.sf.taverna.t2.invocation;

/**
 * Data tokens that arrive in an order that can't be handled.
 */
public class TokenOrderException extends Exception {

	private static final long serialVersionUID = 1L;

	public TokenOrderException(String message) {
		super(message);
	}
}
