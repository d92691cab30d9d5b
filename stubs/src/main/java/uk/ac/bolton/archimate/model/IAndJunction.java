// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an and-junction of triggering
// relations.
package uk.ac.bolton.archimate.model;

public interface IAndJunction extends IArchimateElement {
}
