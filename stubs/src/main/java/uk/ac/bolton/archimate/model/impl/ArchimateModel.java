// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of the model.
package uk.ac.bolton.archimate.model.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.ac.bolton.archimate.model.FolderType;
import uk.ac.bolton.archimate.model.IArchimateModel;
import uk.ac.bolton.archimate.model.IFolder;

public class ArchimateModel extends ModelObject implements IArchimateModel {

	/**
	 * This stub uses a plain list, so adding a folder here sets no container, unlike Archi's EMF
	 * containment list.
	 */
	private final List<IFolder> folders = new ArrayList<IFolder>();

	private String name;

	private File file;

	private String version;

	public void setDefaults() {
		for (FolderType type : FolderType.values()) {
			folders.add(new Folder(type));
		}
	}

	public IFolder getFolder(FolderType type) {
		for (IFolder folder : folders) {
			if (folder.getType() == type) {
				return folder;
			}
		}
		return null;
	}

	public List<IFolder> getFolders() {
		return folders;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
