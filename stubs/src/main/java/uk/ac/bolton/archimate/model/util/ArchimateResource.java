// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): a resource that saves the model it
// holds as Archi's .archimate XML: the folders with their elements and relations, and the views
// with their groups, diagram objects and connections.
package uk.ac.bolton.archimate.model.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uk.ac.bolton.archimate.model.IAccessRelationship;
import uk.ac.bolton.archimate.model.IArchimateDiagramModel;
import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IArchimateModel;
import uk.ac.bolton.archimate.model.IBounds;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateConnection;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateObject;
import uk.ac.bolton.archimate.model.IDiagramModelContainer;
import uk.ac.bolton.archimate.model.IDiagramModelGroup;
import uk.ac.bolton.archimate.model.IDiagramModelObject;
import uk.ac.bolton.archimate.model.IFolder;
import uk.ac.bolton.archimate.model.IProperty;
import uk.ac.bolton.archimate.model.IRelationship;

/**
 * Saves its contents as .archimate XML by walking folders, elements and views with DOM and writing
 * only a fixed set of attributes, while Archi's own resource is an EMF XML resource that saves
 * every set feature of the model and also loads files; this stub overrides saving alone.
 */
public class ArchimateResource extends ResourceImpl {

	public ArchimateResource(URI uri) {
		super(uri);
	}

	@Override
	protected void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.newDocument();
			for (EObject content : getContents()) {
				writeModel(document, (IArchimateModel) content);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(outputStream));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e);
		}
	}

	private void writeModel(Document document, IArchimateModel model) {
		Element root = document.createElement("archimate:model");
		document.appendChild(root);
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xmlns:archimate", "http://www.bolton.ac.uk/archimate");
		setAttribute(root, "name", model.getName());
		setAttribute(root, "id", model.getId());
		setAttribute(root, "version", model.getVersion());
		for (IFolder folder : model.getFolders()) {
			Element folderElement = addElement(root, "folder", null, folder.getId());
			setAttribute(folderElement, "name", folder.getName());
			setAttribute(folderElement, "type", folder.getType().name().toLowerCase());
			for (EObject object : folder.getElements()) {
				if (object instanceof IArchimateDiagramModel) {
					writeView(folderElement, (IArchimateDiagramModel) object);
				} else {
					writeElement(folderElement, (IArchimateElement) object);
				}
			}
		}
	}

	/**
	 * Only the name, source, target, access type and properties are written, so an element's
	 * documentation, which Archi saves, is lost.
	 */
	private void writeElement(Element parent, IArchimateElement element) {
		Element xml = addElement(parent, "element", element.eClass().getName(), element.getId());
		setAttribute(xml, "name", element.getName());
		if (element instanceof IRelationship) {
			IRelationship relation = (IRelationship) element;
			if (relation.getSource() != null) {
				setAttribute(xml, "source", relation.getSource().getId());
			}
			if (relation.getTarget() != null) {
				setAttribute(xml, "target", relation.getTarget().getId());
			}
		}
		if (element instanceof IAccessRelationship
				&& ((IAccessRelationship) element).getAccessType() != IAccessRelationship.WRITE_ACCESS) {
			setAttribute(xml, "accessType",
					String.valueOf(((IAccessRelationship) element).getAccessType()));
		}
		for (IProperty property : element.getProperties()) {
			Element propertyElement = addElement(xml, "property", null, null);
			setAttribute(propertyElement, "key", property.getKey());
			setAttribute(propertyElement, "value", property.getValue());
		}
	}

	private void writeView(Element parent, IArchimateDiagramModel view) {
		Element xml = addElement(parent, "element", "ArchimateDiagramModel", view.getId());
		setAttribute(xml, "name", view.getName());
		setAttribute(xml, "viewpoint", String.valueOf(view.getViewpoint()));
		writeChildren(xml, view);
	}

	/**
	 * Writes the children of the container, each with its bounds, the connections that start at
	 * it and its own children.
	 */
	private void writeChildren(Element parent, IDiagramModelContainer container) {
		for (IDiagramModelObject child : container.getChildren()) {
			Element xml;
			if (child instanceof IDiagramModelGroup) {
				xml = addElement(parent, "child", "Group", child.getId());
				setAttribute(xml, "name", ((IDiagramModelGroup) child).getName());
			} else {
				xml = addElement(parent, "child", "DiagramObject", child.getId());
				StringBuilder targetConnections = new StringBuilder();
				for (IDiagramModelArchimateConnection connection : child.getTargetConnections()) {
					targetConnections.append(targetConnections.length() > 0 ? " " : "")
							.append(connection.getId());
				}
				if (targetConnections.length() > 0) {
					setAttribute(xml, "targetConnections", targetConnections.toString());
				}
				setAttribute(xml, "archimateElement",
						((IDiagramModelArchimateObject) child).getArchimateElement().getId());
			}
			IBounds bounds = child.getBounds();
			Element boundsElement = addElement(xml, "bounds", null, null);
			setAttribute(boundsElement, "x", String.valueOf(bounds.getX()));
			setAttribute(boundsElement, "y", String.valueOf(bounds.getY()));
			setAttribute(boundsElement, "width", String.valueOf(bounds.getWidth()));
			setAttribute(boundsElement, "height", String.valueOf(bounds.getHeight()));
			// Connections are written without the bendpoints that Archi's resource keeps for them.
			for (IDiagramModelArchimateConnection connection : child.getSourceConnections()) {
				Element connectionElement = addElement(xml, "sourceConnection", "Connection",
						connection.getId());
				setAttribute(connectionElement, "source", connection.getSource().getId());
				setAttribute(connectionElement, "target", connection.getTarget().getId());
				setAttribute(connectionElement, "relationship", connection.getRelationship().getId());
			}
			writeChildren(xml, (IDiagramModelContainer) child);
		}
	}

	/**
	 * Adds an XML element of that name to the parent, with an xsi:type in Archi's namespace and an
	 * id where they are given.
	 */
	private Element addElement(Element parent, String name, String type, String id) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		setAttribute(element, "xsi:type", type == null ? null : "archimate:" + type);
		setAttribute(element, "id", id);
		return element;
	}

	private void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
}
