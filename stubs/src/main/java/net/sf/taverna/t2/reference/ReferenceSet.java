// Stand-in for Taverna 2.4's reference API, part ReferenceSet: the stored forms of one value.
// Only the members this program calls.
package net.sf.taverna.t2.reference;

import java.util.Set;

/**
 * The stored forms of the value a reference names.
 */
public class ReferenceSet implements Identified {

	private final Set<ExternalReferenceSPI> externalReferences;

	public ReferenceSet(Set<ExternalReferenceSPI> externalReferences) {
		this.externalReferences = externalReferences;
	}

	public Set<ExternalReferenceSPI> getExternalReferences() {
		return externalReferences;
	}
}
