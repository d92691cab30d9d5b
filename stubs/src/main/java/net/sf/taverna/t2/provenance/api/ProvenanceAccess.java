// Stand-in for Taverna 2.4's provenance API, part ProvenanceAccess: queries on the provenance
// database (tables WorkflowRun, Processor, PortBinding). Only the members this program calls.
package net.sf.taverna.t2.provenance.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.taverna.t2.provenance.connector.ProvenanceConnector;
import net.sf.taverna.t2.provenance.lineageservice.utils.PortBinding;
import net.sf.taverna.t2.provenance.lineageservice.utils.ProvenanceProcessor;
import net.sf.taverna.t2.provenance.lineageservice.utils.WorkflowRun;

/**
 * Queries on the provenance database.
 */
public class ProvenanceAccess {

	/** The constraint keys getPortBindings takes: the columns of PortBinding under the alias V. */
	private static final Set<String> PORT_BINDING_COLUMNS = Set.of("V.workflowId", "V.workflowRunId",
			"V.processorName", "V.portName", "V.valueReference");
	private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final Connection connection;
	private final ProvenanceConnector provenanceConnector;

	/**
	 * @param connection the open connection to the provenance database
	 * @param provenanceConnector the connector this access belongs to
	 */
	public ProvenanceAccess(Connection connection, ProvenanceConnector provenanceConnector) {
		this.connection = connection;
		this.provenanceConnector = provenanceConnector;
	}

	public ProvenanceConnector getProvenanceConnector() {
		return provenanceConnector;
	}

	/**
	 * @return all recorded runs, newest first
	 * @throws IllegalStateException if the database can't be read
	 */
	public List<WorkflowRun> getAllWorkflowIDs() {
		List<WorkflowRun> runs = new ArrayList<>();
		String sql = "SELECT workflowId, workflowRunId, externalName, runTimestamp FROM WorkflowRun"
				+ " ORDER BY runTimestamp DESC, workflowRunId";
		try (PreparedStatement st = connection.prepareStatement(sql); ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				runs.add(new WorkflowRun(rs.getString("workflowId"), rs.getString("workflowRunId"),
						rs.getString("externalName"), rs.getTimestamp("runTimestamp").toLocalDateTime().format(TIMESTAMP)));
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Can't read the workflow runs: " + e.getMessage(), e);
		}
		return runs;
	}

	/**
	 * @param workflowId the workflow's ID
	 * @return the workflow's processors, by name
	 * @throws SQLException if the database can't be read
	 */
	public List<ProvenanceProcessor> getProcessorsForWorkflowID(String workflowId) throws SQLException {
		List<ProvenanceProcessor> processors = new ArrayList<>();
		String sql = "SELECT processorName FROM Processor WHERE workflowId = ? ORDER BY processorName";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			st.setString(1, workflowId);
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					processors.add(new ProvenanceProcessor(rs.getString("processorName")));
				}
			}
		}
		return processors;
	}

	/**
	 * @param constraints column of PortBinding under the alias V (e.g. "V.workflowId") to the value
	 *            it must have
	 * @return the port bindings that meet all constraints
	 * @throws IllegalArgumentException if a key is not such a column
	 * @throws SQLException if the database can't be read
	 */
	public List<PortBinding> getPortBindings(Map<String, String> constraints) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT V.portName, V.workflowRunId, V.valueReference FROM PortBinding V WHERE 1 = 1");
		List<String> values = new ArrayList<>();
		for (Map.Entry<String, String> constraint : constraints.entrySet()) {
			if (!PORT_BINDING_COLUMNS.contains(constraint.getKey())) {
				throw new IllegalArgumentException("Not a column of the port bindings: " + constraint.getKey());
			}
			sql.append(" AND ").append(constraint.getKey()).append(" = ?");
			values.add(constraint.getValue());
		}
		sql.append(" ORDER BY V.workflowRunId, V.processorName, V.portName");
		List<PortBinding> bindings = new ArrayList<>();
		try (PreparedStatement st = connection.prepareStatement(sql.toString())) {
			for (int i = 0; i < values.size(); i++) {
				st.setString(i + 1, values.get(i));
			}
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					bindings.add(new PortBinding(rs.getString("portName"), rs.getString("workflowRunId"),
							rs.getString("valueReference")));
				}
			}
		}
		return bindings;
	}
}
