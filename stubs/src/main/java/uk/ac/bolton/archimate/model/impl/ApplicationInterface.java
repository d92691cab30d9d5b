// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// application interface.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IApplicationInterface;

public class ApplicationInterface extends ArchimateElement implements IApplicationInterface {
}
