// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the model, its top folders and the
// file it is saved to.
package uk.ac.bolton.archimate.model;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IArchimateModel extends EObject {

	/**
	 * Adds one top folder for each {@link FolderType}.
	 */
	void setDefaults();

	/**
	 * @return the top folder of that type, or null
	 */
	IFolder getFolder(FolderType type);

	List<IFolder> getFolders();

	String getId();

	String getName();

	void setName(String name);

	File getFile();

	void setFile(File file);

	String getVersion();

	void setVersion(String version);
}
