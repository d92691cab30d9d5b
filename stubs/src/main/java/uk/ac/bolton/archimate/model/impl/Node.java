// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the implementation of a node of
// the technology layer.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.INode;

public class Node extends ArchimateElement implements INode {
}
