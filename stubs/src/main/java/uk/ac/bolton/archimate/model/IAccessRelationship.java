// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an access relation, with the kind
// of access as Archi's file writes it.
package uk.ac.bolton.archimate.model;

public interface IAccessRelationship extends IRelationship {

	int WRITE_ACCESS = 0;

	int READ_ACCESS = 1;

	int getAccessType();

	void setAccessType(int accessType);
}
