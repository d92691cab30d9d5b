// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a top
// folder.
package uk.ac.bolton.archimate.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import uk.ac.bolton.archimate.model.FolderType;
import uk.ac.bolton.archimate.model.IFolder;

public class Folder extends ModelObject implements IFolder {

	private final FolderType type;

	private final List<EObject> elements = new ArrayList<EObject>();

	public Folder(FolderType type) {
		this.type = type;
	}

	/**
	 * In this stub the name is fixed by the type, while Archi's folders store a name that can be
	 * set.
	 */
	public String getName() {
		return type.getFolderName();
	}

	public FolderType getType() {
		return type;
	}

	public List<EObject> getElements() {
		return elements;
	}
}
