/*
 * Runs the conversion through Main on a t2flow file, parses the saved Archimate file as XML, and
 * checks the elements, relations, properties and view it holds. convertsSampleWorkflow fills the
 * shared elements map, keyed by id, from every "element" tag. The names, type and name helpers
 * read only that map, so they see nothing until the map is filled. JUnit makes a new instance for
 * each test, so each test starts with an empty map. unreadableWorkflowWritesNoModel checks that
 * bad input is logged and leaves no file behind.
 */
package net.telvilix.extractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The conversion job, run through Main as a user runs it, on the sample workflow; the saved model
 * is read back as XML.
 */
public class ConversionTest {

	/**
	 * Holds the model's elements and relations alike, keyed by their id attribute; relations are
	 * told apart by having a source attribute.
	 */
	private Map<String, Element> elements = new HashMap<String, Element>();

	@Test
	public void convertsSampleWorkflow() throws Exception {
		File model = new File("target/sample-workflow.archimate");
		// Deleting first makes sure the parse reads the file written by this run, not one left
		// over from an earlier run.
		model.delete();
		Main.main(new String[] { "-i", "src/test/resources/sample-workflow.t2flow", "-o",
				model.getPath() });

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(model)
				.getDocumentElement();
		Set<String> ids = new HashSet<String>();
		NodeList all = root.getElementsByTagName("*");
		// getAttribute returns an empty string for a tag without an id, so such tags pass the
		// check; every id that is present must be unique across the whole file.
		for (int i = 0; i < all.getLength(); i++) {
			Element xml = (Element) all.item(i);
			assertTrue("id twice: " + xml.getAttribute("id"),
					xml.getAttribute("id").isEmpty() || ids.add(xml.getAttribute("id")));
			if (xml.getTagName().equals("element")) {
				elements.put(xml.getAttribute("id"), xml);
			}
		}

		// The workflow itself and each of its processors become business processes.
		assertTrue(names("BusinessProcess").containsAll(List.of("SampleWorkflow Process",
				"Format_query", "Search_service", "Fetch_item", "Convert_local", "Merge_results",
				"Render_remote", "Summarise")));
		// the string constant is a value object, not a process
		assertTrue(names("BusinessObject").contains("Greeting"));
		assertFalse(names("BusinessProcess").contains("Greeting"));
		// Comparing as sets fails on any extra event, not just a missing one.
		assertEquals(Set.of("Start Experiment", "Experiment End"),
				new HashSet<String>(names("BusinessEvent")));
		// Each port name must appear as three kinds of element at once.
		for (String port : List.of("query", "document", "report", "image")) {
			assertTrue(names("BusinessObject").contains(port));
			assertTrue(names("DataObject").contains(port));
			assertTrue(names("Artifact").contains(port));
		}
		assertTrue(names("ApplicationFunction").contains("Calling Web Service"));
		assertTrue(names("ApplicationInterface").containsAll(List.of("SOAP", "HTTP", "SSH")));
		assertTrue(names("OrJunction").contains("OrJunctionMerge"));
		assertTrue(names("AndJunction").contains("Merge_results_AND"));
		assertTrue(names("Artifact").contains("Format_queryScript"));
		// The expected name is built from the running JVM's own properties, so the check holds on
		// any JVM and OS.
		assertTrue(names("SystemSoftware").contains(
				"JRE " + System.getProperty("java.version") + " ("
						+ System.getProperty("java.vendor") + ")"));
		assertTrue(names("SystemSoftware").stream().anyMatch(
				name -> name.startsWith(System.getProperty("os.name") + " [version=")));

		// Each entry reads "owner:key=value", with the owner taken from the name attribute of the
		// property's parent tag.
		List<String> properties = new ArrayList<String>();
		for (Element property : children(root, "property")) {
			properties.add(((Element) property.getParentNode()).getAttribute("name") + ":"
					+ property.getAttribute("key") + "=" + property.getAttribute("value"));
		}
		assertTrue(properties.containsAll(List.of(
				"External Service:WSDL_Location=http://services.example.org/search?wsdl",
				"External Service:URL=http://api.example.org/items/{id}",
				"External Service:Host=compute.example.org", "External Service:Port=22",
				"External Service:Command=render -w $width -h $height $data > image.png",
				"Tool:Command=convert $in out.txt")));

		// the dependency's licence, read from the jar in taverna.libpath
		List<String> relations = new ArrayList<String>();
		for (Element relation : elements.values()) {
			if (relation.hasAttribute("source")) {
				// Both ends of every relation must be ids of elements in the same file.
				assertTrue(elements.containsKey(relation.getAttribute("source")));
				assertTrue(elements.containsKey(relation.getAttribute("target")));
				// The type loses its "Relationship" suffix, so "archimate:CompositionRelationship"
				// gives an arrow such as "A -Composition-> B".
				relations.add(name(relation.getAttribute("source")) + " -"
						+ type(relation).replace("Relationship", "") + "-> "
						+ name(relation.getAttribute("target")));
			}
		}
		assertTrue(relations.contains("commons-lang-2.6.jar -Realisation-> Apache License 2.0"));
		// three objects between two processes get a parent object
		assertTrue(relations.containsAll(List.of(
				"Merge_results=>Render_remote -Composition-> data",
				"Merge_results=>Render_remote -Composition-> width",
				"Merge_results=>Render_remote -Composition-> height")));

		// the view names only what the file holds; each element of the process steps is drawn once,
		// inside the workflow process, at dot's position
		Set<String> drawn = new HashSet<String>();
		// Collects diagram object ids so that connection targets can be checked against them
		// below.
		Set<String> diagramObjects = new HashSet<String>();
		for (Element child : children(root, "child")) {
			if (child.getAttribute("xsi:type").equals("archimate:DiagramObject")) {
				diagramObjects.add(child.getAttribute("id"));
				Element element = elements.get(child.getAttribute("archimateElement"));
				assertTrue(element != null);
				// Covers process steps only, not the workflow process itself. drawn.add fails on a
				// repeated name, the parent must be the workflow process's diagram object, and x
				// must not be -1.
				if (type(element).equals("BusinessProcess")
						&& !name(child).equals("SampleWorkflow Process")) {
					assertTrue(drawn.add(element.getAttribute("name")));
					assertEquals("SampleWorkflow Process", name((Element) child.getParentNode()));
					assertNotEquals("-1", children(child, "bounds").get(0).getAttribute("x"));
				}
			}
		}
		// Seven is the eight process names checked above minus the workflow process itself.
		assertEquals(7, drawn.size());
		for (Element connection : children(root, "sourceConnection")) {
			// A connection is nested in the diagram object it starts from, points at a diagram
			// object, and draws a relation rather than an element.
			assertEquals(((Element) connection.getParentNode()).getAttribute("id"),
					connection.getAttribute("source"));
			assertTrue(diagramObjects.contains(connection.getAttribute("target")));
			assertTrue(elements.get(connection.getAttribute("relationship")).hasAttribute("source"));
		}
	}

	@Test
	public void unreadableWorkflowWritesNoModel() {
		StringWriter log = new StringWriter();
		// The appender gathers the text of every logger in this JVM into log, so messages logged
		// by Main can be searched.
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		File model = new File("target/unreadable.archimate");
		model.delete();

		// The input path does not exist.
		Main.main(new String[] { "-i", "target/no-such-workflow.t2flow", "-o", model.getPath() });
		assertTrue(log.toString().contains("ERROR reading workflow"));
		assertFalse(model.exists());

		// The file exists but is not a workflow.
		Main.main(new String[] { "-i", "pom.xml", "-o", model.getPath() });
		assertTrue(log.toString().contains("is not a t2flow workflow"));
		assertFalse(model.exists());
	}

	@Test
	public void drawsEachElementOnceAndEveryRelationWithBothEnds() throws Exception {
		// two local tools share an object, and the nested workflow's script has no process
		File model = new File("target/nested-tools.archimate");
		Main.main(new String[] { "-i", "src/test/resources/nested-tools.t2flow", "-o",
				model.getPath() });

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(model)
				.getDocumentElement();
		Set<String> drawn = new HashSet<String>();
		// Any archimateElement id appearing twice, at any depth in the view, fails the add.
		for (Element child : children(root, "child")) {
			if (child.hasAttribute("archimateElement")) {
				assertTrue(drawn.add(child.getAttribute("archimateElement")));
			}
		}
		Set<String> connected = new HashSet<String>();
		for (Element connection : children(root, "sourceConnection")) {
			connected.add(connection.getAttribute("relationship"));
		}
		// Only relations with both ends drawn must have a connection; the relation's id is the
		// failure message.
		for (Element relation : children(root, "element")) {
			if (drawn.contains(relation.getAttribute("source"))
					&& drawn.contains(relation.getAttribute("target"))) {
				assertTrue(relation.getAttribute("id"), connected.contains(relation.getAttribute("id")));
			}
		}
	}

	private List<String> names(String type) {
		List<String> names = new ArrayList<String>();
		for (Element element : elements.values()) {
			if (type(element).equals(type)) {
				names.add(element.getAttribute("name"));
			}
		}
		return names;
	}

	private String type(Element element) {
		// For example, "archimate:BusinessProcess" becomes "BusinessProcess".
		return element.getAttribute("xsi:type").replace("archimate:", "");
	}

	/**
	 * @return the name of the element, or of the element that a diagram object draws
	 */
	private String name(String id) {
		// Throws NullPointerException if the id is not in the map.
		return elements.get(id).getAttribute("name");
	}

	private String name(Element xml) {
		// A diagram object is named after the element it draws; any other tag uses its own name
		// attribute.
		return xml.hasAttribute("archimateElement") ? name(xml.getAttribute("archimateElement"))
				: xml.getAttribute("name");
	}

	/**
	 * getElementsByTagName finds all descendants in document order, not just direct children.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add((Element) nodes.item(i));
		}
		return found;
	}
}
