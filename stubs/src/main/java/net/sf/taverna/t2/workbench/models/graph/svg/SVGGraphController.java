// Stand-in for Taverna 2.4's workbench graph model, part SVGGraphController: the graph of a
// workflow as the workbench shows it. Only the members this program calls.
package net.sf.taverna.t2.workbench.models.graph.svg;

import net.sf.taverna.t2.workbench.models.graph.Graph;
import net.sf.taverna.t2.workbench.models.graph.GraphController;
import net.sf.taverna.t2.workflowmodel.Dataflow;

import org.apache.batik.swing.JSVGCanvas;

/**
 * The graph of a workflow. This stand-in draws nothing: the canvas, the interactive flag and the
 * port style are taken and not used.
 */
public class SVGGraphController extends GraphController {

	public SVGGraphController(Dataflow dataflow, boolean interactive, JSVGCanvas svgCanvas,
			Graph.Alignment alignment, PortStyle portStyle) {
		super(dataflow, alignment);
	}
}
