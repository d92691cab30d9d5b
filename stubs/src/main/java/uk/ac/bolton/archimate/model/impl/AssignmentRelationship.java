// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a assignment
// relationship.
package uk.ac.bolton.archimate.model.impl;

public class AssignmentRelationship extends Relationship {
}
