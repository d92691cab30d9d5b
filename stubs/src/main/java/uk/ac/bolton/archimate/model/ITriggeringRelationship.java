// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a triggering relation.
package uk.ac.bolton.archimate.model;

public interface ITriggeringRelationship extends IRelationship {
}
