// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a data object.
package uk.ac.bolton.archimate.model;

public interface IDataObject extends IArchimateElement {
}
