// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a view.
package uk.ac.bolton.archimate.model.impl;

import java.util.List;

import uk.ac.bolton.archimate.model.IArchimateDiagramModel;
import uk.ac.bolton.archimate.model.IDiagramModelObject;

public class ArchimateDiagramModel extends ModelObject implements IArchimateDiagramModel {

	private String name;

	private int viewpoint;

	/**
	 * Only add(child) moves a child here; EMF containment moves on any insertion.
	 */
	private final List<IDiagramModelObject> children = new ChildrenList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getViewpoint() {
		return viewpoint;
	}

	public void setViewpoint(int viewpoint) {
		this.viewpoint = viewpoint;
	}

	public List<IDiagramModelObject> getChildren() {
		return children;
	}
}
