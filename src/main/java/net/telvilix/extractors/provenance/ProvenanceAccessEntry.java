package net.telvilix.extractors.provenance;

/**
 * One workflow run as recorded in the provenance database, as listed by
 * {@link ProvenanceAccessClient#listAllWorkflowsReadable()}.
 */
public class ProvenanceAccessEntry {

	private final String workflowId;
	private final String workflowRunId;
	private final String workflowExternalName;
	private final String timestamp;

	/**
	 * Constructor.
	 * 
	 * @param workflowId the ID of the workflow
	 * @param workflowRunId the ID of the workflow run
	 * @param workflowExternalName the name of the workflow
	 * @param timestamp when the run started
	 */
	public ProvenanceAccessEntry(String workflowId, String workflowRunId, String workflowExternalName, String timestamp) {
		this.workflowId = workflowId;
		this.workflowRunId = workflowRunId;
		this.workflowExternalName = workflowExternalName;
		this.timestamp = timestamp;
	}

	/**
	 * @return the ID of the workflow
	 */
	public String getWorkflowId() {
		return workflowId;
	}

	/**
	 * @return the ID of the workflow run
	 */
	public String getWorkflowRunId() {
		return workflowRunId;
	}

	/**
	 * The entry as shown in the console listing.
	 * 
	 * @return "[Workflow Name] ([Timestamp])"
	 */
	public String printToConsole() {
		return workflowExternalName + " (" + timestamp + ")";
	}
}
