// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a relation from one element to
// another.
package uk.ac.bolton.archimate.model;

public interface IRelationship extends IArchimateElement {

	IArchimateElement getSource();

	void setSource(IArchimateElement source);

	IArchimateElement getTarget();

	void setTarget(IArchimateElement target);
}
