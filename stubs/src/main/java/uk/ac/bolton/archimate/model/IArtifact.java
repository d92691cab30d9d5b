// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): an artifact of the technology
// layer.
package uk.ac.bolton.archimate.model;

public interface IArtifact extends IArchimateElement {
}
