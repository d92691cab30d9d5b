// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a piece of system software.
package uk.ac.bolton.archimate.model;

public interface ISystemSoftware extends IArchimateElement {
}
