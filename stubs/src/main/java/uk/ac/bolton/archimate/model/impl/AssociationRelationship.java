// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a
// association relationship.
package uk.ac.bolton.archimate.model.impl;

public class AssociationRelationship extends Relationship {
}
