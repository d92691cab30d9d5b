// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a business
// event: the start or end of an experiment.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IBusinessEvent;

public class BusinessEvent extends ArchimateElement implements IBusinessEvent {
}
