// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a data
// object.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IDataObject;

public class DataObject extends ArchimateElement implements IDataObject {
}
