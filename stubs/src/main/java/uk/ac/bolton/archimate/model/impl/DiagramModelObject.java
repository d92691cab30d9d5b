// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the base of the objects drawn in a
// view, which hold further diagram objects.
package uk.ac.bolton.archimate.model.impl;

import java.util.ArrayList;
import java.util.List;

import uk.ac.bolton.archimate.model.IBounds;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateConnection;
import uk.ac.bolton.archimate.model.IDiagramModelObject;

public abstract class DiagramModelObject extends ModelObject implements IDiagramModelObject {

	/**
	 * The children list that holds this object, or null.
	 */
	ChildrenList parent;

	private IBounds bounds = new Bounds(0, 0, 0, 0);

	private final List<IDiagramModelObject> children = new ChildrenList();

	private final List<IDiagramModelArchimateConnection> sourceConnections = new ArrayList<IDiagramModelArchimateConnection>();

	private final List<IDiagramModelArchimateConnection> targetConnections = new ArrayList<IDiagramModelArchimateConnection>();

	public IBounds getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds = new Bounds(x, y, width, height);
	}

	public List<IDiagramModelObject> getChildren() {
		return children;
	}

	public List<IDiagramModelArchimateConnection> getSourceConnections() {
		return sourceConnections;
	}

	public List<IDiagramModelArchimateConnection> getTargetConnections() {
		return targetConnections;
	}
}
