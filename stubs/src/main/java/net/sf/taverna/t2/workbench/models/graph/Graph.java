// Stand-in for Taverna 2.4's workbench graph model, part Graph: the drawing of a workflow as
// nodes and edges. Only the members this program calls.
package net.sf.taverna.t2.workbench.models.graph;

import java.util.List;

/**
 * A workflow drawn as a graph: one node per processor, named after it, and one edge per
 * datalink between two processors.
 */
public class Graph {

	/**
	 * The direction the graph is laid out in.
	 */
	public enum Alignment {
		/** Left to right. */
		HORIZONTAL
	}

	/**
	 * An edge from the node named source to the node named sink.
	 */
	public record Edge(String source, String sink) {
	}

	private final Alignment alignment;
	private final List<String> nodes;
	private final List<Edge> edges;

	public Graph(Alignment alignment, List<String> nodes, List<Edge> edges) {
		this.alignment = alignment;
		this.nodes = List.copyOf(nodes);
		this.edges = List.copyOf(edges);
	}

	public Alignment getAlignment() {
		return alignment;
	}

	/**
	 * @return the node names, which are the processor names
	 */
	public List<String> getNodes() {
		return nodes;
	}

	public List<Edge> getEdges() {
		return edges;
	}
}
