// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// application service.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IApplicationService;

public class ApplicationService extends ArchimateElement implements IApplicationService {
}
