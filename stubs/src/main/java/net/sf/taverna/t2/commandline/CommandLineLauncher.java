// Stand-in for Taverna 2.4's command line launcher, part CommandLineLauncher: opens a t2flow
// workflow file as a workflow model. Only the members this program calls.
package net.sf.taverna.t2.commandline;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.taverna.t2.activities.beanshell.BeanshellActivity;
import net.sf.taverna.t2.activities.beanshell.BeanshellActivityConfigurationBean;
import net.sf.taverna.t2.activities.dataflow.DataflowActivity;
import net.sf.taverna.t2.activities.externaltool.ExternalToolActivity;
import net.sf.taverna.t2.activities.externaltool.ExternalToolActivityConfigurationBean;
import net.sf.taverna.t2.activities.externaltool.UseCaseDescription;
import net.sf.taverna.t2.activities.rest.RESTActivity;
import net.sf.taverna.t2.activities.rest.RESTActivityConfigurationBean;
import net.sf.taverna.t2.activities.stringconstant.StringConstantActivity;
import net.sf.taverna.t2.activities.wsdl.WSDLActivity;
import net.sf.taverna.t2.activities.wsdl.WSDLActivityConfigurationBean;
import net.sf.taverna.t2.commandline.exceptions.OpenDataflowException;
import net.sf.taverna.t2.workflowmodel.Dataflow;
import net.sf.taverna.t2.workflowmodel.EventHandlingInputPort;
import net.sf.taverna.t2.workflowmodel.OutputPort;
import net.sf.taverna.t2.workflowmodel.impl.DataflowImpl;
import net.sf.taverna.t2.workflowmodel.impl.DataflowInputPortImpl;
import net.sf.taverna.t2.workflowmodel.impl.DataflowOutputPortImpl;
import net.sf.taverna.t2.workflowmodel.impl.DatalinkImpl;
import net.sf.taverna.t2.workflowmodel.impl.ProcessorImpl;
import net.sf.taverna.t2.workflowmodel.impl.ProcessorInputPortImpl;
import net.sf.taverna.t2.workflowmodel.impl.ProcessorOutputPortImpl;
import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;
import net.sf.taverna.t2.workflowmodel.processor.activity.DisabledActivity;
import net.sf.taverna.t2.workflowmodel.processor.activity.UnrecognizedActivity;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Opens Taverna 2 workflow (t2flow) files.
 */
public class CommandLineLauncher {

	private static final String T2FLOW_NAMESPACE = "http://taverna.sf.net/2008/xml/t2flow";

	/**
	 * Reads the t2flow file at the URL and builds its top dataflow, with the nested dataflows
	 * that its DataflowActivities name.
	 *
	 * @throws NullPointerException if workflowURL is null
	 * @throws OpenDataflowException if the file can't be read or is not a t2flow workflow
	 */
	protected Dataflow openDataflow(URL workflowURL) throws OpenDataflowException {
		Objects.requireNonNull(workflowURL, "workflowURL");
		Element workflow;
		try (InputStream in = workflowURL.openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// report parse errors only through the exception, not on standard error
			builder.setErrorHandler(new DefaultHandler());
			workflow = builder.parse(in).getDocumentElement();
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new OpenDataflowException("Can't read workflow " + workflowURL + ": "
					+ e.getMessage(), e);
		}
		if (!T2FLOW_NAMESPACE.equals(workflow.getNamespaceURI())
				|| !"workflow".equals(workflow.getLocalName())) {
			throw new OpenDataflowException(workflowURL + " is not a t2flow workflow");
		}
		Reader reader = new Reader(workflow);
		for (Element dataflow : children(workflow, "dataflow")) {
			if ("top".equals(dataflow.getAttribute("role"))) {
				return reader.readDataflow(dataflow);
			}
		}
		throw new OpenDataflowException(workflowURL + " has no top dataflow");
	}

	/**
	 * Reads the dataflows of one t2flow document, each nested one once.
	 */
	private static class Reader {

		private final Map<String, Element> dataflowElements = new HashMap<>();
		private final Map<String, Dataflow> nestedDataflows = new HashMap<>();

		Reader(Element workflow) {
			for (Element dataflow : children(workflow, "dataflow")) {
				dataflowElements.put(dataflow.getAttribute("id"), dataflow);
			}
		}

		/**
		 * Builds a dataflow. Links are keyed by [processor, port] for processor ports and by
		 * [port] for the workflow's own ports, which is how a datalink's source and sink name
		 * them: a "merge" sink names its processor and port like a "processor" sink.
		 */
		Dataflow readDataflow(Element dataflow) throws OpenDataflowException {
			Map<List<String>, OutputPort> sources = new HashMap<>();
			Map<List<String>, EventHandlingInputPort> sinks = new HashMap<>();

			List<DataflowInputPortImpl> inputPorts = new ArrayList<>();
			for (Element port : children(child(dataflow, "inputPorts"), "port")) {
				DataflowInputPortImpl inputPort = new DataflowInputPortImpl(text(port, "name"),
						depth(port));
				inputPorts.add(inputPort);
				sources.put(List.of(inputPort.getName()), inputPort);
			}
			List<DataflowOutputPortImpl> outputPorts = new ArrayList<>();
			for (Element port : children(child(dataflow, "outputPorts"), "port")) {
				DataflowOutputPortImpl outputPort = new DataflowOutputPortImpl(text(port, "name"));
				outputPorts.add(outputPort);
				sinks.put(List.of(outputPort.getName()), outputPort);
			}

			List<ProcessorImpl> processors = new ArrayList<>();
			for (Element processor : children(child(dataflow, "processors"), "processor")) {
				String name = text(processor, "name");
				List<ProcessorInputPortImpl> processorInputs = new ArrayList<>();
				for (Element port : children(child(processor, "inputPorts"), "port")) {
					ProcessorInputPortImpl inputPort = new ProcessorInputPortImpl(
							text(port, "name"), depth(port));
					processorInputs.add(inputPort);
					sinks.put(List.of(name, inputPort.getName()), inputPort);
				}
				List<ProcessorOutputPortImpl> processorOutputs = new ArrayList<>();
				for (Element port : children(child(processor, "outputPorts"), "port")) {
					ProcessorOutputPortImpl outputPort = new ProcessorOutputPortImpl(
							text(port, "name"), depth(port));
					processorOutputs.add(outputPort);
					sources.put(List.of(name, outputPort.getName()), outputPort);
				}
				List<Activity<?>> activities = new ArrayList<>();
				for (Element activity : children(child(processor, "activities"), "activity")) {
					activities.add(readActivity(activity));
				}
				processors.add(new ProcessorImpl(name, processorInputs, processorOutputs,
						activities));
			}

			for (Element link : children(child(dataflow, "datalinks"), "datalink")) {
				new DatalinkImpl(port(sources, child(link, "source")),
						port(sinks, child(link, "sink")));
			}
			return new DataflowImpl(text(dataflow, "name"), inputPorts, outputPorts, processors);
		}

		/**
		 * Builds the activity for the activity's class; its configuration comes from the one
		 * element inside configBean.
		 */
		private Activity<?> readActivity(Element activity) throws OpenDataflowException {
			String type = text(activity, "class");
			Element bean = child(child(activity, "configBean"), null);
			if (BeanshellActivity.class.getName().equals(type)) {
				List<String> jars = new ArrayList<>();
				for (Element jar : children(child(bean, "localDependencies"), "string")) {
					jars.add(jar.getTextContent());
				}
				return new BeanshellActivity(new BeanshellActivityConfigurationBean(jars));
			}
			if (StringConstantActivity.class.getName().equals(type)) {
				return new StringConstantActivity(text(bean, "value"));
			}
			if (WSDLActivity.class.getName().equals(type)) {
				return new WSDLActivity(new WSDLActivityConfigurationBean(text(bean, "wsdl")));
			}
			if (RESTActivity.class.getName().equals(type)) {
				return new RESTActivity(new RESTActivityConfigurationBean(text(bean,
						"urlSignature")));
			}
			if (ExternalToolActivity.class.getName().equals(type)) {
				UseCaseDescription useCase = new UseCaseDescription(text(child(bean,
						"useCaseDescription"), "command"));
				return new ExternalToolActivity(new ExternalToolActivityConfigurationBean(text(
						bean, "mechanismXML"), useCase));
			}
			if (DataflowActivity.class.getName().equals(type)) {
				return new DataflowActivity(nestedDataflow(bean == null ? "" : bean
						.getAttribute("ref")));
			}
			if (DisabledActivity.class.getName().equals(type)) {
				return new DisabledActivity(bean);
			}
			return new UnrecognizedActivity(bean);
		}

		private Dataflow nestedDataflow(String id) throws OpenDataflowException {
			Dataflow dataflow = nestedDataflows.get(id);
			if (dataflow == null) {
				Element element = dataflowElements.get(id);
				if (element == null) {
					throw new OpenDataflowException("No dataflow with id [" + id + "]");
				}
				dataflow = readDataflow(element);
				nestedDataflows.put(id, dataflow);
			}
			return dataflow;
		}
	}

	/**
	 * @return the port that a datalink's source or sink element names
	 */
	private static <P> P port(Map<List<String>, P> ports, Element end)
			throws OpenDataflowException {
		String processor = text(end, "processor");
		String port = text(end, "port");
		P found = port == null ? null : ports.get(processor == null ? List.of(port) : List.of(
				processor, port));
		if (found == null) {
			throw new OpenDataflowException("Datalink with an unknown port [" + processor + ":"
					+ port + "]");
		}
		return found;
	}

	private static int depth(Element port) throws OpenDataflowException {
		String depth = text(port, "depth");
		try {
			return depth == null ? 0 : Integer.parseInt(depth.trim());
		} catch (NumberFormatException e) {
			throw new OpenDataflowException("Port depth [" + depth + "] is not a number", e);
		}
	}

	/**
	 * @return the text of the named child element, or null if there is none
	 */
	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent();
	}

	/**
	 * @param name the child's local name, or null for any
	 * @return the first such child element, or null if parent is null or has none
	 */
	private static Element child(Element parent, String name) {
		List<Element> children = children(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * @param name the children's local name, or null for any
	 * @return the child elements of that name, none if parent is null
	 */
	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element element
						&& (name == null || name.equals(element.getLocalName()))) {
					children.add(element);
				}
			}
		}
		return children;
	}
}
