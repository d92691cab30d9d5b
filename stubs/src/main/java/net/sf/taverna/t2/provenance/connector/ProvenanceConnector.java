// Stand-in for Taverna 2.4's provenance API, part ProvenanceConnector: the link to the provenance
// database. Only the members this program calls.
package net.sf.taverna.t2.provenance.connector;

import net.sf.taverna.t2.reference.ReferenceService;

/**
 * The link to the provenance database.
 */
public class ProvenanceConnector {

	private final ReferenceService referenceService;

	public ProvenanceConnector(ReferenceService referenceService) {
		this.referenceService = referenceService;
	}

	public ReferenceService getReferenceService() {
		return referenceService;
	}
}
