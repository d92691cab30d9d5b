// Stand-in for Taverna 2.4's provenance API, part ProvenanceConnectorType: the kinds of
// provenance database. Only the members this program calls.
package net.sf.taverna.t2.provenance.api;

/**
 * The kinds of provenance database.
 */
public enum ProvenanceConnectorType {
	DERBY
}
