// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a view of the model.
package uk.ac.bolton.archimate.model;

public interface IArchimateDiagramModel extends IDiagramModelContainer {

	String getId();

	String getName();

	void setName(String name);

	int getViewpoint();

	void setViewpoint(int viewpoint);
}
