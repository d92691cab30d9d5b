package net.telvilix.extractors.provenance;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.sf.taverna.t2.invocation.InvocationContext;
import net.sf.taverna.t2.provenance.api.ProvenanceAccess;
import net.sf.taverna.t2.provenance.api.ProvenanceConnectorType;
import net.sf.taverna.t2.provenance.connector.ProvenanceConnector;
import net.sf.taverna.t2.reference.ReferenceService;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Joins Taverna's provenance API to the embedded Derby database in which Taverna records its
 * workflow runs.
 */
public class DerbyProvenanceClient {

	private static Logger LOGGER = LogManager.getLogger("DerbyProvenanceClient");
	private final String t2Databasepath;
	private InvocationContext invocationContext;
	private ProvenanceAccess provenanceAccess;

	/**
	 * Constructor.
	 * 
	 * @param t2Databasepath the path to Taverna's Derby database (the folder t2-database)
	 */
	public DerbyProvenanceClient(String t2Databasepath) {
		this.t2Databasepath = t2Databasepath;
	}

	/**
	 * Opens the database and sets up the provenance access and invocation context on it.
	 * 
	 * @param connectorType the kind of provenance database
	 * @throws ProvenanceAccessException if the database does not exist or can't be opened
	 */
	public void setUp(ProvenanceConnectorType connectorType) throws ProvenanceAccessException {
		LOGGER.debug("Open " + connectorType + " provenance database at " + t2Databasepath);
		Connection connection;
		try {
			// no create=true: a database that is not there is an error
			connection = DriverManager.getConnection("jdbc:derby:" + t2Databasepath);
		} catch (SQLException e) {
			throw new ProvenanceAccessException("Can't open the provenance database at " + t2Databasepath + ": " + e.getMessage());
		}
		ReferenceService referenceService = new ReferenceService(connection);
		invocationContext = new InvocationContext(referenceService);
		provenanceAccess = new ProvenanceAccess(connection, new ProvenanceConnector(referenceService));
	}

	/**
	 * @return the invocation context, or null before {@link #setUp(ProvenanceConnectorType)}
	 */
	public InvocationContext getInvocationContext() {
		return invocationContext;
	}

	/**
	 * @return the provenance access, or null before {@link #setUp(ProvenanceConnectorType)}
	 */
	public ProvenanceAccess getProvenanceAccess() {
		return provenanceAccess;
	}
}
