package net.telvilix.extractors.provenance;

/**
 * Thrown when the provenance data can't be accessed, e.g. for an unknown workflow ID or a
 * provenance database that can't be opened.
 */
public class ProvenanceAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 */
	public ProvenanceAccessException(String message) {
		super(message);
	}
}
