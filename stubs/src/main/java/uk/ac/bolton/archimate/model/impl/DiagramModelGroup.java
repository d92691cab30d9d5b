// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a group in a
// view.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IDiagramModelGroup;

public class DiagramModelGroup extends DiagramModelObject implements IDiagramModelGroup {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
