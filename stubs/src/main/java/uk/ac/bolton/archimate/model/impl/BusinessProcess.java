// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a business
// process: a workflow or one of its steps.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IBusinessProcess;

public class BusinessProcess extends ArchimateElement implements IBusinessProcess {
}
