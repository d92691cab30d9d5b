// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// or-junction of triggering relations.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IOrJunction;

public class OrJunction extends ArchimateElement implements IOrJunction {
}
