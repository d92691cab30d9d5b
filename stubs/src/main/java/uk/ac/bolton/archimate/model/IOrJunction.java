// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an or-junction of triggering
// relations.
package uk.ac.bolton.archimate.model;

public interface IOrJunction extends IArchimateElement {
}
