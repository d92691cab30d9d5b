// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a property.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IProperty;

public class Property implements IProperty {

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
