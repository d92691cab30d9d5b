// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an application interface.
package uk.ac.bolton.archimate.model;

public interface IApplicationInterface extends IArchimateElement {
}
