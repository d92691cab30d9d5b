// Stand-in for Taverna 2.4's reference API, part ValueCarryingExternalReference: a stored form
// that holds the value itself. Only the members this program calls.
package net.sf.taverna.t2.reference;

/**
 * A stored form that holds the value itself.
 *
 * @param <T> the type of the value: String or byte[]
 */
public class ValueCarryingExternalReference<T> implements ExternalReferenceSPI {

	private final T value;
	private final Class<T> valueType;

	public ValueCarryingExternalReference(T value, Class<T> valueType) {
		this.value = value;
		this.valueType = valueType;
	}

	public T getValue() {
		return value;
	}

	public Class<T> getValueType() {
		return valueType;
	}
}
