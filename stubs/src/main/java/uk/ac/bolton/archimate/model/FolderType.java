// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the kinds of top folder of a
// model, each with the name a new model gives its folder.
package uk.ac.bolton.archimate.model;

public enum FolderType {
	BUSINESS("Business"), APPLICATION("Application"), TECHNOLOGY("Technology"), MOTIVATION(
			"Motivation"), RELATIONS("Relations"), DIAGRAMS("Views");

	private final String folderName;

	private FolderType(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderName() {
		return folderName;
	}
}
