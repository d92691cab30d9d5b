// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an application function.
package uk.ac.bolton.archimate.model;

public interface IApplicationFunction extends IArchimateElement {
}
