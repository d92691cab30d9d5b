// Stand-in for Taverna 2.4's provenance API, part WorkflowRun: one recorded run of a workflow.
// Only the members this program calls.
package net.sf.taverna.t2.provenance.lineageservice.utils;

/**
 * One recorded run of a workflow.
 */
public class WorkflowRun {

	private final String workflowId;
	private final String workflowRunId;
	private final String workflowExternalName;
	private final String timestamp;

	/**
	 * @param workflowId the workflow's ID
	 * @param workflowRunId the run's ID
	 * @param workflowExternalName the workflow's name
	 * @param timestamp when the run started, as "yyyy-MM-dd HH:mm:ss"
	 */
	public WorkflowRun(String workflowId, String workflowRunId, String workflowExternalName, String timestamp) {
		this.workflowId = workflowId;
		this.workflowRunId = workflowRunId;
		this.workflowExternalName = workflowExternalName;
		this.timestamp = timestamp;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public String getWorkflowRunId() {
		return workflowRunId;
	}

	public String getWorkflowExternalName() {
		return workflowExternalName;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
