// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an element of the model, named and
// with properties. eClass().getName() gives its type, such as BusinessProcess.
package uk.ac.bolton.archimate.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IArchimateElement extends EObject {

	/**
	 * @return the identifier of this element, unique in the model
	 */
	String getId();

	String getName();

	void setName(String name);

	List<IProperty> getProperties();
}
