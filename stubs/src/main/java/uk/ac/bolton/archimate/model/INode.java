// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a node of the technology layer.
package uk.ac.bolton.archimate.model;

public interface INode extends IArchimateElement {
}
