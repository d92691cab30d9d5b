// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// and-junction of triggering relations.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IAndJunction;

public class AndJunction extends ArchimateElement implements IAndJunction {
}
