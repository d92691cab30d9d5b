// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a named group of diagram objects.
package uk.ac.bolton.archimate.model;

public interface IDiagramModelGroup extends IDiagramModelObject, IDiagramModelContainer {

	String getName();

	void setName(String name);
}
