// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a business object: data that the
// business processes read and write.
package uk.ac.bolton.archimate.model;

public interface IBusinessObject extends IArchimateElement {
}
