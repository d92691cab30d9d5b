// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a business process: a workflow or
// one of its steps.
package uk.ac.bolton.archimate.model;

public interface IBusinessProcess extends IArchimateElement {
}
