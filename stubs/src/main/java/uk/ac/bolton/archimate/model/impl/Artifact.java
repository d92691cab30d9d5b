// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of an artifact
// of the technology layer.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IArtifact;

public class Artifact extends ArchimateElement implements IArtifact {
}
