// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the children list of a view or
// diagram object, a containment list: a diagram object added to it leaves the children list of its
// former parent.
package uk.ac.bolton.archimate.model.impl;

import java.util.ArrayList;

import uk.ac.bolton.archimate.model.IDiagramModelObject;

@SuppressWarnings("serial")
class ChildrenList extends ArrayList<IDiagramModelObject> {

	@Override
	public boolean add(IDiagramModelObject child) {
		DiagramModelObject object = (DiagramModelObject) child;
		if (object.parent != null) {
			object.parent.remove(child);
		}
		object.parent = this;
		return super.add(child);
	}
}
