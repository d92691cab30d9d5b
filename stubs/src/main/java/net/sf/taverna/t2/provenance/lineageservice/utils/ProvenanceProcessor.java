// Stand-in for Taverna 2.4's provenance API, part ProvenanceProcessor: a processor of a
// workflow. Only the members this program calls.
package net.sf.taverna.t2.provenance.lineageservice.utils;

/**
 * A processor of a workflow.
 */
public class ProvenanceProcessor {

	private final String processorName;

	public ProvenanceProcessor(String processorName) {
		this.processorName = processorName;
	}

	public String getProcessorName() {
		return processorName;
	}
}
