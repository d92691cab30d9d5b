// Stand-in for Taverna 2.4's provenance API, part PortBinding: the value a port held in a run.
// Only the members this program calls.
package net.sf.taverna.t2.provenance.lineageservice.utils;

/**
 * The value a port held in a workflow run.
 */
public class PortBinding {

	private final String portName;
	private final String workflowRunId;
	private final String value;

	/**
	 * @param portName the port's name
	 * @param workflowRunId the run's ID
	 * @param value the reference to the value, "t2:ref//namespace?localPart"
	 */
	public PortBinding(String portName, String workflowRunId, String value) {
		this.portName = portName;
		this.workflowRunId = workflowRunId;
		this.value = value;
	}

	public String getPortName() {
		return portName;
	}

	public String getWorkflowRunId() {
		return workflowRunId;
	}

	public String getValue() {
		return value;
	}
}
