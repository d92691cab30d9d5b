// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the base of the relations.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IRelationship;

/**
 * Source and target are plain fields here, not EMF features as in Archi's generated model, so
 * setting them sends no change notification.
 */
public abstract class Relationship extends ArchimateElement implements IRelationship {

	private IArchimateElement source;

	private IArchimateElement target;

	public IArchimateElement getSource() {
		return source;
	}

	public void setSource(IArchimateElement source) {
		this.source = source;
	}

	public IArchimateElement getTarget() {
		return target;
	}

	public void setTarget(IArchimateElement target) {
		this.target = target;
	}
}
