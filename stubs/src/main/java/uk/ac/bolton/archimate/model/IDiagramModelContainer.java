// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a view or diagram object that
// holds diagram objects. Its children list is a containment list: a diagram object added to it
// leaves the children list of its former parent.
package uk.ac.bolton.archimate.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IDiagramModelContainer extends EObject {

	List<IDiagramModelObject> getChildren();
}
