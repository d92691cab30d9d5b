// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the drawing of an element in a
// view, which may hold further diagram objects.
package uk.ac.bolton.archimate.model;

public interface IDiagramModelArchimateObject extends IDiagramModelObject, IDiagramModelContainer {

	IArchimateElement getArchimateElement();

	void setArchimateElement(IArchimateElement element);
}
