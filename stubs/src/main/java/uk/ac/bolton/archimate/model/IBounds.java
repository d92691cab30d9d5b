// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the position and size of a diagram
// object, relative to its parent.
package uk.ac.bolton.archimate.model;

public interface IBounds {

	int getX();

	int getY();

	int getWidth();

	int getHeight();
}
