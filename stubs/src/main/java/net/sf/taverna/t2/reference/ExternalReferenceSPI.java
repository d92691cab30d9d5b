// Stand-in for Taverna 2.4's reference API, part ExternalReferenceSPI: one stored form of a
// value. Only the members this program calls (none).
package net.sf.taverna.t2.reference;

/**
 * One stored form of a value.
 */
public interface ExternalReferenceSPI {
}
