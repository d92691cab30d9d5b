// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an application service.
package uk.ac.bolton.archimate.model;

public interface IApplicationService extends IArchimateElement {
}
