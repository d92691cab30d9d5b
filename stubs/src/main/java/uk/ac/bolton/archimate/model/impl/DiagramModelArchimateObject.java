// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of the drawing
// of an element in a view.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateObject;

public class DiagramModelArchimateObject extends DiagramModelObject implements
		IDiagramModelArchimateObject {

	private IArchimateElement archimateElement;

	public IArchimateElement getArchimateElement() {
		return archimateElement;
	}

	public void setArchimateElement(IArchimateElement element) {
		this.archimateElement = element;
	}
}
