// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a folder of the model, holding
// elements, relations or views.
package uk.ac.bolton.archimate.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IFolder extends EObject {

	String getId();

	String getName();

	FolderType getType();

	List<EObject> getElements();
}
