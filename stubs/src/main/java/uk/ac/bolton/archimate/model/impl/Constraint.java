// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a
// constraint, such as a licence.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IConstraint;

public class Constraint extends ArchimateElement implements IConstraint {
}
