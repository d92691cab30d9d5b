// Stand-in for Taverna 2.4's reference API, part T2Reference: the identifier of stored data,
// written "t2:ref//namespace?localPart". Only the members this program calls.
package net.sf.taverna.t2.reference;

/**
 * Identifier of stored data: a namespace and a local part.
 */
public class T2Reference {

	private final String namespacePart;
	private final String localPart;

	public T2Reference(String namespacePart, String localPart) {
		this.namespacePart = namespacePart;
		this.localPart = localPart;
	}

	public String getNamespacePart() {
		return namespacePart;
	}

	public String getLocalPart() {
		return localPart;
	}

	/**
	 * @return the reference as "t2:ref//namespace?localPart"
	 */
	@Override
	public String toString() {
		return "t2:ref//" + namespacePart + "?" + localPart;
	}
}
