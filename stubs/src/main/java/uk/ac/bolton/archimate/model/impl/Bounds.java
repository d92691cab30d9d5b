// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of the bounds
// of a diagram object.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IBounds;

public class Bounds implements IBounds {

	private final int x;

	private final int y;

	private final int width;

	private final int height;

	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
