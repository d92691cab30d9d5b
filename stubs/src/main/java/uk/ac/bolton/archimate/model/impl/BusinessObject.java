// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a business
// object: data that the business processes read and write.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IBusinessObject;

public class BusinessObject extends ArchimateElement implements IBusinessObject {
}
