// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the base of the elements and
// relations.
package uk.ac.bolton.archimate.model.impl;

import java.util.ArrayList;
import java.util.List;

import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IProperty;

public abstract class ArchimateElement extends ModelObject implements IArchimateElement {

	private String name;

	private final List<IProperty> properties = new ArrayList<IProperty>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<IProperty> getProperties() {
		return properties;
	}
}
