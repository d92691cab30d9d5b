// Stand-in for Taverna 2.4's reference API, part ReferenceService: reads references and resolves
// them to the values stored in the provenance database (table StoredValue). Only the members this
// program calls.
package net.sf.taverna.t2.reference;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.taverna.t2.invocation.InvocationContext;

/**
 * Reads references and resolves them to the values stored for them.
 */
public class ReferenceService {

	private static final Pattern REFERENCE = Pattern.compile("t2:ref//([^?]+)\\?(.+)");

	private final Connection connection;

	/**
	 * @param connection the open connection to the provenance database
	 */
	public ReferenceService(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @param reference a reference written "t2:ref//namespace?localPart"
	 * @return the reference read
	 * @throws ReferenceServiceException if the string is not written that way
	 */
	public T2Reference referenceFromString(String reference) throws ReferenceServiceException {
		Matcher m = REFERENCE.matcher(reference == null ? "" : reference);
		if (!m.matches()) {
			throw new ReferenceServiceException("Not a reference: " + reference);
		}
		return new T2Reference(m.group(1), m.group(2));
	}

	/**
	 * @param reference the reference to resolve
	 * @param ensureTypes not used
	 * @param context not used
	 * @return the values stored for the reference, each a String or byte[]
	 *         {@link ValueCarryingExternalReference}; none if nothing is stored for it
	 * @throws ReferenceServiceException if the database can't be read
	 */
	public Identified resolveIdentifier(T2Reference reference, Set<Class<ExternalReferenceSPI>> ensureTypes,
			InvocationContext context) throws ReferenceServiceException {
		Set<ExternalReferenceSPI> values = new LinkedHashSet<>();
		String sql = "SELECT stringValue, bytesValue FROM StoredValue WHERE namespace = ? AND localPart = ? ORDER BY valueId";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			st.setString(1, reference.getNamespacePart());
			st.setString(2, reference.getLocalPart());
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					byte[] bytes = rs.getBytes("bytesValue");
					if (bytes != null) {
						values.add(new ValueCarryingExternalReference<>(bytes, byte[].class));
					} else {
						values.add(new ValueCarryingExternalReference<>(rs.getString("stringValue"), String.class));
					}
				}
			}
		} catch (SQLException e) {
			throw new ReferenceServiceException("Can't resolve " + reference + ": " + e.getMessage(), e);
		}
		return new ReferenceSet(values);
	}
}
