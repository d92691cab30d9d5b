// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an access
// relation; a new one is a write access.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IAccessRelationship;

public class AccessRelationship extends Relationship implements IAccessRelationship {

	private int accessType = WRITE_ACCESS;

	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}
}
