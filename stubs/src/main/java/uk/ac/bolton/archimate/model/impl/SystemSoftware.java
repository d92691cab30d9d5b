// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a piece of
// system software.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.ISystemSoftware;

public class SystemSoftware extends ArchimateElement implements ISystemSoftware {
}
