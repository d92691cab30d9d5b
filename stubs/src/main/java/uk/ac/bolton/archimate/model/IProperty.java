// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a key and value property of an
// element.
package uk.ac.bolton.archimate.model;

public interface IProperty {

	String getKey();

	void setKey(String key);

	String getValue();

	void setValue(String value);
}
