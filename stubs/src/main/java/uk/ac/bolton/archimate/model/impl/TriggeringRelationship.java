// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a triggering
// relation.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.ITriggeringRelationship;

public class TriggeringRelationship extends Relationship implements ITriggeringRelationship {
}
