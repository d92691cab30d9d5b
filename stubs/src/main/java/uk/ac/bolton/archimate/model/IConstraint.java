// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a constraint, such as a licence.
package uk.ac.bolton.archimate.model;

public interface IConstraint extends IArchimateElement {
}
