// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an object drawn in a view, with
// its bounds and the connections that start and end at it.
package uk.ac.bolton.archimate.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramModelObject extends EObject {

	String getId();

	IBounds getBounds();

	void setBounds(int x, int y, int width, int height);

	List<IDiagramModelArchimateConnection> getSourceConnections();

	List<IDiagramModelArchimateConnection> getTargetConnections();
}
