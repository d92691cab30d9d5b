// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an
// application component.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IApplicationComponent;

public class ApplicationComponent extends ArchimateElement implements IApplicationComponent {
}
