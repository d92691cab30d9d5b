// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// application function.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IApplicationFunction;

public class ApplicationFunction extends ArchimateElement implements IApplicationFunction {
}
