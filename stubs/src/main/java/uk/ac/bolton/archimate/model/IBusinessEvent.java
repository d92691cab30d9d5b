// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a business event: the start or end
// of an experiment.
package uk.ac.bolton.archimate.model;

public interface IBusinessEvent extends IArchimateElement {
}
