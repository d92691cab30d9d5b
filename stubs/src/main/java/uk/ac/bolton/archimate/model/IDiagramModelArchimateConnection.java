// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the drawing of a relation in a
// view, from one diagram object to another.
package uk.ac.bolton.archimate.model;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramModelArchimateConnection extends EObject {

	String getId();

	IRelationship getRelationship();

	void setRelationship(IRelationship relationship);

	IDiagramModelObject getSource();

	IDiagramModelObject getTarget();

	/**
	 * Joins the two diagram objects: this connection starts at source and ends at target.
	 */
	void connect(IDiagramModelObject source, IDiagramModelObject target);
}
