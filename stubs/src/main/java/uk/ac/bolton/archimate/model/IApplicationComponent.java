// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an application component.
package uk.ac.bolton.archimate.model;

public interface IApplicationComponent extends IArchimateElement {
}
