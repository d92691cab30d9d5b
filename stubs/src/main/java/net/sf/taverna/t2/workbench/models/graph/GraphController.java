// Stand-in for Taverna 2.4's workbench graph model, part GraphController: turns a workflow into
// a graph. Only the members this program calls.
package net.sf.taverna.t2.workbench.models.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.taverna.t2.workflowmodel.Dataflow;
import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.Processor;
import net.sf.taverna.t2.workflowmodel.ProcessorInputPort;
import net.sf.taverna.t2.workflowmodel.ProcessorOutputPort;

/**
 * Builds the graph of a workflow's top level: a node for each processor and an edge for each
 * datalink from one processor to another. Workflow ports and nested workflows are left out.
 */
public abstract class GraphController {

	/**
	 * How processor ports are drawn.
	 */
	public enum PortStyle {
		/** Not at all. */
		NONE
	}

	private final Graph graph;

	protected GraphController(Dataflow dataflow, Graph.Alignment alignment) {
		Map<ProcessorInputPort, Processor> inputPortOwners = new HashMap<>();
		List<String> nodes = new ArrayList<>();
		for (Processor processor : dataflow.getProcessors()) {
			nodes.add(processor.getLocalName());
			for (ProcessorInputPort port : processor.getInputPorts()) {
				inputPortOwners.put(port, processor);
			}
		}
		List<Graph.Edge> edges = new ArrayList<>();
		for (Processor processor : dataflow.getProcessors()) {
			for (ProcessorOutputPort port : processor.getOutputPorts()) {
				for (Datalink link : port.getOutgoingLinks()) {
					Processor sink = inputPortOwners.get(link.getSink());
					if (sink != null) {
						edges.add(new Graph.Edge(processor.getLocalName(), sink.getLocalName()));
					}
				}
			}
		}
		graph = new Graph(alignment, nodes, edges);
	}

	public Graph getGraph() {
		return graph;
	}
}
