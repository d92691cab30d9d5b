// Stand-in for Taverna 2.4's reference API, part Identified: what a reference resolves to.
// Only the members this program calls (none).
package net.sf.taverna.t2.reference;

/**
 * What a {@link T2Reference} resolves to.
 */
public interface Identified {
}
