// Stand-in for Taverna 2.4's workbench graph model, part DotWriter: writes a graph in Graphviz's
// DOT language. Only the members this program calls.
package net.sf.taverna.t2.workbench.models.graph;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a graph as a DOT digraph of boxes with one-line labels, so that each node becomes one
 * {@code <g class="node">} with one {@code <text>} in the SVG that {@code dot -Tsvg} makes of it.
 */
public class DotWriter {

	private final Writer writer;

	public DotWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Writes the graph and flushes the writer, leaving it open.
	 */
	public void writeGraph(Graph graph) throws IOException {
		writer.write("digraph {\n");
		if (graph.getAlignment() == Graph.Alignment.HORIZONTAL) {
			writer.write("\trankdir=LR;\n");
		}
		writer.write("\tnode [shape=box];\n");
		for (String node : graph.getNodes()) {
			writer.write("\t" + quote(node) + " [label=" + quote(node) + "];\n");
		}
		for (Graph.Edge edge : graph.getEdges()) {
			writer.write("\t" + quote(edge.source()) + " -> " + quote(edge.sink()) + ";\n");
		}
		writer.write("}\n");
		writer.flush();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
