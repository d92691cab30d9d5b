// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of the drawing
// of a relation in a view.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IDiagramModelArchimateConnection;
import uk.ac.bolton.archimate.model.IDiagramModelObject;
import uk.ac.bolton.archimate.model.IRelationship;

public class DiagramModelArchimateConnection extends ModelObject implements
		IDiagramModelArchimateConnection {

	private IRelationship relationship;

	private IDiagramModelObject source;

	private IDiagramModelObject target;

	public IRelationship getRelationship() {
		return relationship;
	}

	public void setRelationship(IRelationship relationship) {
		this.relationship = relationship;
	}

	public IDiagramModelObject getSource() {
		return source;
	}

	public IDiagramModelObject getTarget() {
		return target;
	}

	/**
	 * In this stub a second call leaves the connection in the old ends' lists, while Archi's
	 * connect disconnects from them first.
	 */
	public void connect(IDiagramModelObject source, IDiagramModelObject target) {
		this.source = source;
		this.target = target;
		source.getSourceConnections().add(this);
		target.getTargetConnections().add(this);
	}
}
