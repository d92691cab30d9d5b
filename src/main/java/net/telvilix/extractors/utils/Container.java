package net.telvilix.extractors.utils;

import java.util.ArrayList;
import java.util.List;

import uk.ac.bolton.archimate.model.IArchimateElement;

/**
 * An ordered collection of elements that are drawn together, one after another in a row or a
 * column.
 */
public class Container {

	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	public Orientation orientation;

	private ArrayList<IArchimateElement> elements = new ArrayList<IArchimateElement>();

	public Container(Orientation orientation) {
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	/**
	 * @return the list of the elements itself, the same ArrayList on every call
	 */
	public List<IArchimateElement> getElements() {
		return elements;
	}
}
