/*
 * Converts a Taverna 2 workflow into an ArchiMate model and saves it as an Archi model file. The
 * inherited openDataflow reads the workflow. Then process() fills the model in a fixed order. It
 * first creates the fixed elements, such as the Taverna, JRE and OS nodes, their license
 * constraints, and one business/data/artifact triple per workflow port. treatProcessors then adds
 * a business process per processor, plus triggering and access relations. detailProcessorsOnLayers
 * adds application and infrastructure elements for each activity type. The draw methods then stack
 * diagram groups from top to bottom, and drawRelations connects the drawn objects. All steps share
 * the Container fields, the relations list and elementModelObjectMap, and the static paths must be
 * set before process() runs.
 */
package net.telvilix.extractors;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.algorithms.layout.ISOMLayout;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseGraph;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.sf.taverna.t2.activities.beanshell.BeanshellActivity;
import net.sf.taverna.t2.activities.beanshell.BeanshellActivityConfigurationBean;
import net.sf.taverna.t2.activities.dataflow.DataflowActivity;
import net.sf.taverna.t2.activities.externaltool.ExternalToolActivity;
import net.sf.taverna.t2.activities.externaltool.ExternalToolActivityConfigurationBean;
import net.sf.taverna.t2.activities.rest.RESTActivity;
import net.sf.taverna.t2.activities.wsdl.WSDLActivity;
import net.sf.taverna.t2.commandline.CommandLineLauncher;
import net.sf.taverna.t2.commandline.exceptions.DatabaseConfigurationException;
import net.sf.taverna.t2.commandline.exceptions.InvalidOptionException;
import net.sf.taverna.t2.commandline.exceptions.OpenDataflowException;
import net.sf.taverna.t2.commandline.exceptions.ReadInputException;
import net.sf.taverna.t2.invocation.TokenOrderException;
import net.sf.taverna.t2.security.credentialmanager.CMException;
import net.sf.taverna.t2.workbench.models.graph.DotWriter;
import net.sf.taverna.t2.workbench.models.graph.GraphController;
import net.sf.taverna.t2.workbench.models.graph.svg.SVGGraphController;
import net.sf.taverna.t2.workflowmodel.Dataflow;
import net.sf.taverna.t2.workflowmodel.DataflowInputPort;
import net.sf.taverna.t2.workflowmodel.DataflowOutputPort;
import net.sf.taverna.t2.workflowmodel.Datalink;
import net.sf.taverna.t2.workflowmodel.EditException;
import net.sf.taverna.t2.workflowmodel.EventHandlingInputPort;
import net.sf.taverna.t2.workflowmodel.InputPort;
import net.sf.taverna.t2.workflowmodel.InvalidDataflowException;
import net.sf.taverna.t2.workflowmodel.OutputPort;
import net.sf.taverna.t2.workflowmodel.Processor;
import net.sf.taverna.t2.workflowmodel.ProcessorInputPort;
import net.sf.taverna.t2.workflowmodel.ProcessorOutputPort;
import net.sf.taverna.t2.workflowmodel.impl.ProcessorInputPortImpl;
import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;
import net.sf.taverna.t2.workflowmodel.processor.activity.DisabledActivity;
import net.sf.taverna.t2.workflowmodel.processor.activity.UnrecognizedActivity;
import net.sf.taverna.t2.workflowmodel.processor.iteration.IterationTypeMismatchException;
import net.sf.taverna.t2.workflowmodel.serialization.DeserializationException;
import net.telvilix.extractors.utils.ArchiLayoutUtils;
import net.telvilix.extractors.utils.ArchiUtils;
import net.telvilix.extractors.utils.Container;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.sbaresearch.licensecheck.LicenseCheck;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.ac.bolton.archimate.model.FolderType;
import uk.ac.bolton.archimate.model.IAccessRelationship;
import uk.ac.bolton.archimate.model.IAndJunction;
import uk.ac.bolton.archimate.model.IApplicationComponent;
import uk.ac.bolton.archimate.model.IApplicationFunction;
import uk.ac.bolton.archimate.model.IApplicationInterface;
import uk.ac.bolton.archimate.model.IApplicationService;
import uk.ac.bolton.archimate.model.IArchimateDiagramModel;
import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IArchimateFactory;
import uk.ac.bolton.archimate.model.IArchimateModel;
import uk.ac.bolton.archimate.model.IArtifact;
import uk.ac.bolton.archimate.model.IBounds;
import uk.ac.bolton.archimate.model.IBusinessEvent;
import uk.ac.bolton.archimate.model.IBusinessObject;
import uk.ac.bolton.archimate.model.IBusinessProcess;
import uk.ac.bolton.archimate.model.IConstraint;
import uk.ac.bolton.archimate.model.IDataObject;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateObject;
import uk.ac.bolton.archimate.model.IDiagramModelContainer;
import uk.ac.bolton.archimate.model.IDiagramModelGroup;
import uk.ac.bolton.archimate.model.IFolder;
import uk.ac.bolton.archimate.model.INode;
import uk.ac.bolton.archimate.model.IOrJunction;
import uk.ac.bolton.archimate.model.IProperty;
import uk.ac.bolton.archimate.model.IRelationship;
import uk.ac.bolton.archimate.model.ISystemSoftware;
import uk.ac.bolton.archimate.model.ITriggeringRelationship;
import uk.ac.bolton.archimate.model.impl.BusinessEvent;
import uk.ac.bolton.archimate.model.util.ArchimateResourceFactory;

/**
 * Takes a Taverna2 workflow (t2flow file) and extracts various information from it, which it then converts to the java
 * based API of Archi, in order to generate an *.archimate XML file.
 */
public class TavernaExtractor extends CommandLineLauncher {

	// helping members to create and organise the Archical model
	private IArchimateFactory factory;
	/**
	 * Maps an element id to the diagram object drawn for it. The draw methods fill it, and
	 * drawRelations, the junction placement and the final sizing in process() read it; an element
	 * drawn twice keeps only the last object stored.
	 */
	private Map<String, IDiagramModelArchimateObject> elementModelObjectMap;
	/**
	 * Receives every relation created through ArchiUtils.initRelation with this list;
	 * drawRelations draws each one, and the AndJunction rewiring in process() removes and re-adds
	 * entries.
	 */
	private List<IRelationship> relations;

	// helping members to create the Layout
	private IArchimateDiagramModel layeredView;
	/**
	 * Rebuilt by generateLayout from nodeElements: relationships become edges between their source
	 * and target, and every other element becomes a vertex.
	 */
	private Graph<IArchimateElement, IArchimateElement> graph;
	/**
	 * ISOM layout over graph; createDiagramElements reads its graph's edges, so generateLayout
	 * must have run first.
	 */
	private Layout<IArchimateElement, IArchimateElement> layout;
	/**
	 * Right edge of the business band, set at the end of drawBusinessProcessGroup; the later bands
	 * use it as their width.
	 */
	private int overall_X;
	/**
	 * Bottom of the stacked bands; drawBusinessProcessGroup sets it and each non-empty lower band
	 * adds its 150 units.
	 */
	private int overall_Y = 0;

	/**
	 * A group of related objects gets a parent object only if it has at least three members; with
	 * two members, each is drawn on its own.
	 */
	private final int MIN_ELEMENTS_FOR_GROUPING = 3;

	/**
	 * Source processor to the intermediate business objects created for its outgoing datalinks in
	 * treatProcessors.
	 */
	private Map<Processor, List<IBusinessObject>> processorObjectMapping = new HashMap<Processor, List<IBusinessObject>>();
	/**
	 * Business object to the data object that realises it. The ports are entered in process(), and
	 * the activity handlers add request/response objects only for keys missing here, so no
	 * business object gets a second data object.
	 */
	private Map<IBusinessObject, IDataObject> business2dataMap = new HashMap<IBusinessObject, IDataObject>();

	/**
	 * Processor to the OrJunction created for its last depth-changing datalink; a later junction
	 * for the same processor replaces the earlier entry.
	 */
	private Map<Processor, IOrJunction> loopsJunctions = new HashMap<Processor, IOrJunction>();

	/**
	 * Holds only the processors that are not value processors, so get() on a value processor
	 * returns null.
	 */
	private HashMap<Processor, IBusinessProcess> processorProcessMap = new HashMap<Processor, IBusinessProcess>();

	/**
	 * Every Beanshell activity passed to processBeanshellActivity is appended here.
	 */
	private List<BeanshellActivity> beanshellScripts = new ArrayList<BeanshellActivity>();

	// map used to represent AndJunctions for processors triggered by several inputs
	private Map<Processor, IAndJunction> processorInputMap = new HashMap<Processor, IAndJunction>();

	/**
	 * Value processor to its business object; stays null until process() creates it, so
	 * treatProcessors must not run before that.
	 */
	private HashMap<Processor, IBusinessObject> processorValueMap = null;

	/**
	 * Added to the infrastructure container; drawInfrastructure recognises it by id and nests the
	 * ISOM-laid-out nodeElements inside its diagram object.
	 */
	private INode desktop;
	private IDiagramModelArchimateObject diagramModelDesktop;

	/**
	 * Composes every non-value process; drawBusinessProcessGroup nests the step objects in its
	 * diagram object, and process() sizes that object to fit the step group.
	 */
	private IBusinessProcess parentProcessWorkflow;

	private IBusinessEvent startEvent;
	/**
	 * Created only when more than one starting processor exists; otherwise the start event
	 * triggers the single start process directly.
	 */
	private IAndJunction andJunctionStart;

	private IBusinessEvent endEvent;
	/**
	 * Created only when more than one end processor exists, mirroring andJunctionStart.
	 */
	private IAndJunction andJunctionEnd;

	// groups for diagram elements
	private IDiagramModelGroup businessProcessModelGroup;
	private IDiagramModelGroup externalApplicationModelGroup;
	private IDiagramModelGroup applicationComponentModelGroup;
	private IDiagramModelGroup externalInfrastructureModelGroup;
	private IDiagramModelGroup infrastructureModelGroup;
	/**
	 * Created only by drawExternalProviders when external providers exist, so it stays null
	 * otherwise.
	 */
	private IDiagramModelGroup externalProviderModelGroup;
	/**
	 * Created in drawBusinessProcessGroup; process() reads its bounds afterwards, so that draw
	 * call must come first.
	 */
	private IDiagramModelGroup processStepsModelGroup;

	// containers for layout and ordering
	private Container inputPorts;
	/**
	 * Output-port business objects; drawn in the "Output Ports" group at the right of the business
	 * band.
	 */
	private Container outputPorts;
	/**
	 * Business objects of value processors; unlike the other containers it is created at
	 * declaration and not recreated in process().
	 */
	private Container valueObjects = new Container(Container.Orientation.VERTICAL);
	/**
	 * Intermediate business objects created per datalink in treatProcessors, plus parent objects
	 * added by drawBusinessProcessGroup.
	 */
	private Container businessObjects;
	/**
	 * Holds the parent process, the events, the processor processes and the junctions, because all
	 * of them are laid out in the business band.
	 */
	private Container businessProcesses;
	/**
	 * drawExternalInfrastructureServices draws a zero-size group when this is empty.
	 */
	private Container infrastructureServices;
	/**
	 * Also receives the Beanshell script services and the web service interfaces, not only the
	 * services of external tools.
	 */
	private Container externalApplicationServices; // external application services
	/**
	 * Holds the execution environment, the shared application functions, request/response data
	 * objects and the services of local tools.
	 */
	private Container applicationComponents;
	/**
	 * Holds the desktop node, the port artifacts and the license constraints drawn in the
	 * infrastructure band.
	 */
	private Container infrastructure;
	/**
	 * External service nodes created by the web service and SSH tool handlers.
	 */
	private Container externalProviders;
	/**
	 * Port data objects, plus parent data objects added by drawApplicationComponentServices.
	 */
	private Container dataObjects;

	// archimate model folders
	private IFolder businessFolder;
	private IFolder diagramFolder;
	private IFolder infrastructureFolder;
	private IFolder motivationFolder;
	private IFolder applicationFolder;
	private IFolder relationsFolder;

	/**
	 * Elements laid out by ISOM inside the desktop node; the relationships that
	 * initRelationNodeElement receives with this list become edges in generateLayout.
	 */
	private List<IArchimateElement> nodeElements;

	/**
	 * Static, so the level set by a constructor applies to every instance.
	 */
	private static Logger LOGGER = LogManager.getLogger("TavernaExtractor");

	/**
	 * Its extract result is compared against "Unknown license" in processBeanshellActivity.
	 */
	private LicenseCheck licenseCheck = new LicenseCheck();
	/**
	 * Used by the shared web service and tool functions, and composes each Beanshell script
	 * artifact.
	 */
	private IArtifact workflowFile;

	// Technological service which executes the workflow
	private IArtifact taverna;

	// local files which Taverna2Archimate needs in order to run properly
	// path to taverna library
	private static String tavernaLibPath;
	// path to generated archimate model
	private static String archimateOutputPath;
	// path to workflow Taverna2 *.t2flow file
	private static String inputFileName;
	// path to the dot command
	private static String dotLocation;
	// path to the Taverna t2 database
	private static String tavernaT2DatabasePath;

	// nodes which represent interaction between Architecture layers
	private IApplicationComponent workflowApplicationComponent = null;
	// function to call a script
	private IApplicationFunction callScriptApplicationFunction = null;
	// function to call a web service
	private IApplicationFunction callWebServiceApplicationFunction = null;

	// function to call a tool
	private IApplicationFunction callToolInvocationFunction = null;

	/**
	 * Set by process() from openDataflow; treatProcessors, findStartingProcessors and
	 * drawBusinessProcessGroup read it.
	 */
	private Dataflow dataflow;

	/**
	 * Sets the level on the shared static logger, so the most recently constructed extractor
	 * decides verbosity for all of them.
	 */
	public TavernaExtractor(boolean verbose) {
		if(verbose) {
			LOGGER.setLevel(Level.DEBUG);
		} else {
			LOGGER.setLevel(Level.INFO);
		}
	}

	/**
	 * A null or empty value makes isDotAvailable false, and drawBusinessProcessGroup then falls
	 * back to the container layout.
	 */
	public static void setDotLocation(String dotLocation) {
		TavernaExtractor.dotLocation = dotLocation;
	}

	public static String getDotLocation() {
		return dotLocation;
	}

	public static void setTavernaT2DatabasePath(String tavernaT2DatabasePath) {
		TavernaExtractor.tavernaT2DatabasePath = tavernaT2DatabasePath;
	}

	public static String getTavernaT2DatabasePath() {
		return tavernaT2DatabasePath;
	}

	/**
	 * Directory in which processBeanshellActivity looks for the jars that Beanshell scripts depend
	 * on.
	 */
	public static void setTavernaLibPath(String tavernaLipPath) {
		TavernaExtractor.tavernaLibPath = tavernaLipPath;
	}

	public static String getArchimateOutputPath() {
		return archimateOutputPath;
	}

	/**
	 * process() saves the model to this path, resolved to an absolute path.
	 */
	public static void setArchimateOutputPath(String archimateOutputPath) {
		TavernaExtractor.archimateOutputPath = archimateOutputPath;
	}

	public static String getInputFileName() {
		return inputFileName;
	}

	/**
	 * process() first resolves this name as a resource relative to this class and then as a file
	 * path.
	 */
	public static void setInputFileName(String inputFileName) {
		TavernaExtractor.inputFileName = inputFileName;
	}

	/**
	 * Returns the field itself, so changes made by a caller show up in drawRelations.
	 */
	public List<IRelationship> getRelations() {
		return this.relations;
	}

	/**
	 * The container exists only after process() has created it; its list includes the events and
	 * junctions as well as the processes.
	 */
	public List<IArchimateElement> getBusinessProcesses() {
		return this.businessProcesses.getElements();
	}

	public List<IArchimateElement> getBusinessObjects() {
		return this.businessObjects.getElements();
	}

	/**
	 * Runs the whole conversion. The order matters: elements and relations must exist before the
	 * draw methods lay them out, and every element must be drawn before drawRelations looks it up
	 * by id. The static paths must already be set. If the workflow cannot be opened, the method
	 * returns without writing a model.
	 */
	public void process() throws EditException, OpenDataflowException,
			InvalidOptionException, InvalidDataflowException,
			TokenOrderException, ReadInputException,
			DatabaseConfigurationException, CMException,
			IOException, DeserializationException,
			IterationTypeMismatchException {

		LOGGER.info("LocalJarFileFoler is set to [" + tavernaLibPath + "].");
		LOGGER.info("ArchimateOutputPath is set to [" + archimateOutputPath
				+ "].");

		// Each container's orientation tells ArchiLayoutUtils.getBoundsForElements whether to line
		// its elements up vertically or horizontally.
		inputPorts = new Container(Container.Orientation.VERTICAL);
		outputPorts = new Container(Container.Orientation.VERTICAL);
		businessObjects = new Container(Container.Orientation.HORIZONTAL);

		businessProcesses = new Container(Container.Orientation.HORIZONTAL);
		externalApplicationServices = new Container(
				Container.Orientation.HORIZONTAL);
		infrastructure = new Container(Container.Orientation.HORIZONTAL);
		infrastructureServices = new Container(Container.Orientation.HORIZONTAL);
		applicationComponents = new Container(Container.Orientation.HORIZONTAL);
		externalProviders = new Container(Container.Orientation.HORIZONTAL);
		dataObjects = new Container(Container.Orientation.HORIZONTAL);

		// Extract Java System properties
		String JAVA_VERSION = System.getProperty("java.version");
		String JAVA_VENDOR = System.getProperty("java.vendor");

		// For example, os.name "Linux" and os.arch "amd64" give "Linux [version=...]
		// [arch=amd64]", which becomes the name of the OS node.
		String OS_SYSTEM_INFO = System.getProperty("os.name") + " [version="
				+ System.getProperty("os.version") + "] [arch="
				+ System.getProperty("os.arch") + "]";

		// Recreated on each call, so elements and diagram objects from an earlier run are not
		// carried over.
		nodeElements = new ArrayList<IArchimateElement>();
		this.elementModelObjectMap = new HashMap<String, IDiagramModelArchimateObject>();
		this.relations = new ArrayList<IRelationship>();

		URL workflowURL;

		try {

			// getResource resolves a name without a leading slash relative to this class's
			// package; if that finds nothing, an existing file path is tried, and otherwise
			// workflowURL stays null.
			workflowURL = getClass().getResource(inputFileName);

			if (workflowURL == null) {

				File f = new File(inputFileName);

				if (f.exists()) {
					workflowURL = f.toURI().toURL();
				}
			}

			LOGGER.info("Reading workflow from " + workflowURL);

			this.dataflow = openDataflow(workflowURL);

		} catch (NullPointerException npe) {
			npe.printStackTrace();
			LOGGER.error("ERROR reading workflow from [" + inputFileName + "]."
					+ npe.getMessage());
			return;
		}

		this.factory = IArchimateFactory.eINSTANCE;

		// initiate model with an empty archimate file
		IArchimateModel model = this.factory.createArchimateModel();
		// The folders fetched below come from this model, so getFolder must follow this call.
		model.setDefaults();
		model.setName("Converted Taverna Workflow " + inputFileName);

		// get reference on folders
		businessFolder = model.getFolder(FolderType.BUSINESS);
		diagramFolder = model.getFolder(FolderType.DIAGRAMS);
		infrastructureFolder = model.getFolder(FolderType.TECHNOLOGY);
		motivationFolder = model.getFolder(FolderType.MOTIVATION);
		applicationFolder = model.getFolder(FolderType.APPLICATION);
		relationsFolder = model.getFolder(FolderType.RELATIONS);

		// populate model with diagrams
		this.layeredView = this.factory.createArchimateDiagramModel();
		this.layeredView.setName("Layered View");
		this.layeredView
				.setViewpoint(14);
		diagramFolder.getElements().add(this.layeredView);

		// initialise diagram groups
		businessProcessModelGroup = ArchiLayoutUtils.createSubModelGroup(
				layeredView, "Business process");
		externalApplicationModelGroup = ArchiLayoutUtils.createSubModelGroup(
				layeredView, "External Application Services");
		applicationComponentModelGroup = ArchiLayoutUtils.createSubModelGroup(
				layeredView, "Application Component + Services");
		externalInfrastructureModelGroup = ArchiLayoutUtils
				.createSubModelGroup(layeredView,
						"External Infrastructure Services");
		infrastructureModelGroup = ArchiLayoutUtils.createSubModelGroup(
				layeredView, "Infrastructure");

		// create the desktop computer
		desktop = this.factory.createNode();
		desktop.setName("Desktop Computer");
		this.infrastructureFolder.getElements().add(desktop);
		diagramModelDesktop = this.factory
				.createDiagramModelArchimateObject();
		diagramModelDesktop.setArchimateElement(desktop);
		diagramModelDesktop.setBounds(15, 15, 0, 0);
		this.infrastructure.getElements().add(desktop);

		// initiate Taverna 2.4 and its license
		this.taverna = ArchiUtils.initElement(this.factory.createArtifact(),
				"Taverna 2.4", this.infrastructureFolder, this.nodeElements);
		IConstraint GNULicense = ArchiUtils.initElement(
				factory.createConstraint(),
				"GNU Lesser General Public License (LGPL) 2.1",
				motivationFolder, infrastructure);
		ArchiUtils.initRelation(factory.createRealisationRelationship(),
				this.taverna, GNULicense, this.relationsFolder,
				this.relations);

		// add file of the current workflow
		this.workflowFile = ArchiUtils.initElement(
				factory.createArtifact(), "Worfklow File",
				this.infrastructureFolder, this.nodeElements);
		ArchiUtils.initRelation(factory.createAssociationRelationship(),
				this.workflowFile, this.taverna, this.relationsFolder,
				this.relations);

		// create main business process for this workflow
		this.parentProcessWorkflow = ArchiUtils.initElement(
				factory.createBusinessProcess(), dataflow.getLocalName()
						+ " Process", businessFolder, businessProcesses);

		// create application component for the Workflow Execution Environment
		// (WEE)
		this.workflowApplicationComponent = ArchiUtils.initElement(
				factory.createApplicationComponent(),
				"Workflow Execution Environment", this.applicationFolder,
				this.applicationComponents);

		// create new start and stop events
		this.startEvent = ArchiUtils.initElement(factory.createBusinessEvent(),
				"Start Experiment", businessFolder, businessProcesses);
		this.endEvent = ArchiUtils.initElement(factory.createBusinessEvent(),
				"Experiment End", businessFolder, businessProcesses);

		// bind the Taverna2 artifact to the Workflow Execution Environment with
		// a Realisation relationship
		ArchiUtils.initRelation(factory.createRealisationRelationship(),
				this.taverna, this.workflowApplicationComponent,
				this.relationsFolder, this.relations);

		// add java and oracle license to the model
		ISystemSoftware javaSoftware = ArchiUtils.initElement(
				factory.createSystemSoftware(), "JRE " + JAVA_VERSION + " ("
						+ JAVA_VENDOR + ")", infrastructureFolder,
				nodeElements);
		IConstraint oracleLicense = ArchiUtils.initElement(
				factory.createConstraint(), "Oracle Binary Code License",
				motivationFolder, infrastructure);
		ArchiUtils.initRelation(factory.createRealisationRelationship(),
				javaSoftware, oracleLicense, this.relationsFolder,
				this.relations);
		ArchiUtils.initRelation(factory.createUsedByRelationship(), javaSoftware,
				this.taverna, this.relationsFolder, this.relations);

		// add Operating System information to the model
		ISystemSoftware operatingSystem = ArchiUtils.initElement(
				factory.createSystemSoftware(), OS_SYSTEM_INFO,
				infrastructureFolder, this.nodeElements);

		// create relation between java and operating system
		ArchiUtils.initRelationNodeElement(
				factory.createUsedByRelationship(), operatingSystem, javaSoftware,
				relationsFolder, nodeElements);

		// create new business objects for the workflow input ports
		LOGGER.debug("Process Input ports");
		// Each workflow input port gets three elements with the same name: a business object, a
		// data object and an artifact. They are linked by the chain artifact realises data, data
		// realises business.
		for (DataflowInputPort inputPort : dataflow.getInputPorts()) {
			IBusinessObject port_business = ArchiUtils.initElement(
					factory.createBusinessObject(), inputPort.getName(),
					businessFolder, this.inputPorts);
			IDataObject port_data = ArchiUtils.initElement(
					factory.createDataObject(), inputPort.getName(),
					applicationFolder, this.dataObjects);
			IArchimateElement port_infrastructure = ArchiUtils.initElement(
					factory.createArtifact(), inputPort.getName(),
					infrastructureFolder, this.infrastructure);
			// Recorded so that the activity handlers reuse this data object instead of creating a
			// "(Request)" one.
			this.business2dataMap.put(port_business, port_data);
			ArchiUtils.initRelation(factory.createRealisationRelationship(),
					port_data, port_business, this.relationsFolder,
					this.relations);
			ArchiUtils.initRelation(factory.createRealisationRelationship(),
					port_infrastructure, port_data, this.relationsFolder,
					this.relations);
		}

		// create new business objects for the workflow output ports
		LOGGER.debug("Process Output ports");
		// The same triple and chain as for the input ports, with the business object placed in
		// outputPorts.
		for (DataflowOutputPort outputPort : dataflow.getOutputPorts()) {
			IBusinessObject port_business = ArchiUtils.initElement(
					factory.createBusinessObject(), outputPort.getName(),
					businessFolder, this.outputPorts);
			IDataObject port_data = ArchiUtils.initElement(
					factory.createDataObject(), outputPort.getName(),
					applicationFolder, this.dataObjects);
			IArchimateElement port_infrastructure = ArchiUtils.initElement(
					factory.createArtifact(), outputPort.getName(),
					infrastructureFolder, this.infrastructure);
			this.business2dataMap.put(port_business, port_data);
			ArchiUtils.initRelation(factory.createRealisationRelationship(),
					port_data, port_business, this.relationsFolder,
					this.relations);
			ArchiUtils.initRelation(factory.createRealisationRelationship(),
					port_infrastructure, port_data, this.relationsFolder,
					this.relations);
		}

		processorProcessMap = new HashMap<Processor, IBusinessProcess>();

		// map of processors which refer to value objects
		processorValueMap = new HashMap<Processor, IBusinessObject>();

		// Must run before the AndJunction rewiring below, which reads the processorInputMap and
		// processorProcessMap that it fills.
		treatProcessors(dataflow.getProcessors());

		// For each processor given an AndJunction, every triggering relation into its process is
		// removed. Each removed source is then pointed at the junction, and the junction triggers
		// the process.
		for (Map.Entry<Processor, IAndJunction> entry : processorInputMap
				.entrySet()) {
			Processor targetProcessor = entry.getKey();
			IAndJunction andJunction = entry.getValue();
			IBusinessProcess targetProcess = processorProcessMap
					.get(targetProcessor);

			// get triggering relations coming into the target business process
			List<IRelationship> incomingTriggeringRelations = ArchiUtils
					.ofClass(this.relations, ITriggeringRelationship.class,
							targetProcess, false);

			List<IArchimateElement> sourceElements = ArchiUtils
					.getSourceElements(incomingTriggeringRelations);

			// remove incoming links
			ArchiUtils.removeRelation(incomingTriggeringRelations,
					this.relations, this.relationsFolder);

			// redirect those incoming links to the And junction
			for (IArchimateElement sourceElement : sourceElements) {
				ArchiUtils.initRelation(
						factory.createTriggeringRelationship(), sourceElement,
						andJunction, this.relationsFolder, this.relations);
			}

			ArchiUtils.initRelation(factory.createTriggeringRelationship(),
					andJunction, targetProcess, this.relationsFolder,
					this.relations);
		}

		// Must follow treatProcessors: the handlers look up processorProcessMap and the access
		// relations of each process to find its inputs and outputs.
		detailProcessorsOnLayers(dataflow.getProcessors());

		// The order is fixed, because each draw method places its group relative to the bounds of
		// the group drawn before it, and drawBusinessProcessGroup sets overall_X, which later
		// bands use as their width.
		drawBusinessProcessGroup();
		drawExternalApplicationServices();
		drawApplicationComponentServices();
		drawExternalInfrastructureServices();
		drawInfrastructure();
		drawExternalProviders();

		// Runs last, because it looks up every endpoint in elementModelObjectMap.
		drawRelations();

		// set bounds on parent business process
		int padding = 5;
		IBounds outerBounds = processStepsModelGroup.getBounds();

		// correct the bounds of the step model group
		processStepsModelGroup.setBounds(outerBounds.getX() - padding / 2,
				outerBounds.getY(),
				outerBounds.getWidth() + padding,
				outerBounds.getHeight() + 10);

		// Exists because parentProcessWorkflow is in businessProcesses and so was drawn by
		// drawBusinessProcessGroup.
		IDiagramModelArchimateObject processDiagramObject = elementModelObjectMap
				.get(this.parentProcessWorkflow.getId());

		// The parent process box starts 5 in from its container and is 10 narrower and 10 shorter
		// than the step group's width and height as read from outerBounds.
		processDiagramObject.setBounds(padding, padding,
				outerBounds.getWidth() - padding * 2,
				outerBounds.getHeight() - padding * 2);

		// A relative output path is resolved against the working directory when the resource URI
		// is built below.
		File outFile = new File(archimateOutputPath);
		model.setFile(outFile);
		model.setVersion("2.2.1");

		// save the model into a file
		ResourceSet resourceSet = ArchimateResourceFactory.createResourceSet();
		Resource resource = resourceSet.createResource(URI.createFileURI(outFile
				.getAbsolutePath()));
		// Adding the model to an EMF resource and calling save(null) writes it with the resource's
		// default options.
		resource.getContents().add(model);
		resource.save(null);
		LOGGER.info("Wrote model to file: " + outFile.getAbsolutePath());

	}

	/**
	 * Models one WSDL or REST activity. It creates an external node carrying the endpoint as a
	 * property and a protocol-named interface, and creates the shared "Calling Web Service"
	 * function on the first call. It also creates a service used by the processor's process, which
	 * reads the process inputs' data objects and writes its outputs' data objects. The folder
	 * parameters are passed in by the caller.
	 */
	public void processWebServiceActivity(IFolder businessFolder,
			IFolder infrastructureFolder, IFolder applicationFolder,
			IFolder relationsFolder,
			IApplicationComponent workflowApplicationComponent,
			HashMap<Processor, IBusinessProcess> processorProcessMap,
			IApplicationFunction callWebServiceApplicationFunction,
			Processor processor, String processorName, Activity<?> activity) {

		INode externalNode = ArchiUtils.initElement(
				factory.createNode(), "External Service",
				infrastructureFolder, this.externalProviders);

		// detailProcessorsOnLayers calls this only for REST and WSDL activities, so one of the two
		// branches below always sets type and adds the property.
		String type = null;

		IProperty prop = factory.createProperty();

		if (activity instanceof WSDLActivity) {
			LOGGER.debug("WSDL Service found = " + processor.getLocalName());
			type = "SOAP";
			WSDLActivity wsdlActivity = (WSDLActivity) activity;
			prop.setKey("WSDL_Location");
			prop.setValue(wsdlActivity.getConfiguration().getWsdl());
			externalNode.getProperties().add(prop);
		}

		if (activity instanceof RESTActivity) {
			LOGGER.debug("RESTful Service found = " + processor.getLocalName());
			type = "HTTP";
			RESTActivity restActivity = (RESTActivity) activity;
			prop.setKey("URL");
			prop.setValue(restActivity.getConfiguration().getUrlSignature());
			externalNode.getProperties().add(prop);
		}

		// add Activity which calls the web service
		if (callWebServiceApplicationFunction == null) {
			callWebServiceApplicationFunction = ArchiUtils
					.initElement(factory
							.createApplicationFunction(),
							"Calling Web Service",
							applicationFolder, this.applicationComponents);
			ArchiUtils.initRelation(
					this.factory.createAssignmentRelationship(),
					callWebServiceApplicationFunction,
					workflowApplicationComponent,
					relationsFolder, relations);
			ArchiUtils.initRelation(
					this.factory.createUsedByRelationship(),
					workflowFile,
					callWebServiceApplicationFunction,
					relationsFolder, relations);
			ArchiUtils.initRelation(
					this.factory.createRealisationRelationship(),
					taverna, callWebServiceApplicationFunction,
					relationsFolder, relations);
		}
		// remember the function so that it is created only once
		this.callWebServiceApplicationFunction = callWebServiceApplicationFunction;

		// Named "SOAP" or "HTTP"; each activity gets its own interface.
		IApplicationInterface appIf = ArchiUtils.initElement(
				factory.createApplicationInterface(), type,
				applicationFolder, this.externalApplicationServices);

		// A processor named "fetch" gives the service "fetchService".
		IApplicationService appService = ArchiUtils.initElement(
				factory.createApplicationService(), processorName
						+ "Service", applicationFolder,
				this.externalApplicationServices);
		ArchiUtils.initRelation(
				factory.createUsedByRelationship(), appService,
				processorProcessMap.get(processor), relationsFolder,
				relations);
		ArchiUtils.initRelation(
				factory.createUsedByRelationship(),
				callWebServiceApplicationFunction,
				processorProcessMap.get(processor), relationsFolder,
				relations);
		ArchiUtils.initRelation(
				factory.createAssignmentRelationship(), appService,
				appIf, relationsFolder, relations);

		// establish relations with input objects
		for (IArchimateElement inputElement : ArchiUtils
				.getInputElementsOfProcess(processorProcessMap.get(processor),
						relations)) {
			if (!this.business2dataMap.containsKey(inputElement)) {
				// create data object to use as request for the WS
				IDataObject requestObject = ArchiUtils
						.initElement(factory
								.createDataObject(),
								inputElement
										.getName()
										+ "(Request)",
								applicationFolder, this.applicationComponents);
				this.business2dataMap.put((IBusinessObject) inputElement,
						requestObject);
				ArchiUtils.initRelation(
						factory.createRealisationRelationship(),
						requestObject, inputElement,
						relationsFolder, relations);
			}

			// Every input data object, new or reused from a workflow port, gets a read access from
			// the service.
			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(inputElement),
					relationsFolder, relations,
					IAccessRelationship.READ_ACCESS);
		}

		// establish relations with output objects
		for (IArchimateElement outputElement : ArchiUtils
				.getOutputElementsOfProcess(
						processorProcessMap.get(processor), relations)) {
			if (!this.business2dataMap.containsKey(outputElement)) {
				// create data object to use as response for the WS
				IDataObject responseObject = ArchiUtils
						.initElement(
								factory
										.createDataObject(),
								outputElement
										.getName()
										+ "(Response)",
								applicationFolder, this.applicationComponents);
				this.business2dataMap.put((IBusinessObject) outputElement,
						responseObject);
				ArchiUtils
						.initRelation(factory
								.createRealisationRelationship(),
								responseObject, outputElement,
								relationsFolder,
								relations);
			}

			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(outputElement),
					relationsFolder, relations,
					IAccessRelationship.WRITE_ACCESS);
		}

		// The external node realises the service, which links the infrastructure and application
		// layers.
		ArchiUtils.initRelation(
				factory.createRealisationRelationship(), externalNode,
				appService, relationsFolder, relations);

	}

	/**
	 * Models one external tool activity. isExternal is true when the mechanism XML names an SSH
	 * invocation. An external tool is drawn as an external service with an SSH interface and a
	 * node carrying host, port and command properties; a local tool becomes a "Tool" artifact with
	 * a Command property. Both kinds share one "Tool Invocation Service" function and get data
	 * objects for their inputs and outputs.
	 */
	public void processToolActivity(
			IFolder businessFolder,
			IFolder infrastructureFolder,
			IFolder applicationFolder,
			IFolder relationsFolder,
			IApplicationComponent workflowApplicationComponent,
			HashMap<Processor, IBusinessProcess> processorProcessMap,
			IApplicationFunction toolInvocationFunction,
			Processor processor, String processorName, Activity<?> activity,
			boolean isExternal) {

		// Returns without creating anything for any other activity type.
		if (!(activity instanceof ExternalToolActivity)) {
			LOGGER.info("Activity [" + activity
					+ "] is not an instance of ExternalToolActivity. "
					+ "Stop further processing!");
			return;
		}

		ExternalToolActivity externalInvocation = (ExternalToolActivity) activity;

		// add Activity which calls the tool invocation service
		if (callToolInvocationFunction == null) {
			callToolInvocationFunction = ArchiUtils
					.initElement(factory
							.createApplicationFunction(),
							"Tool Invocation Service",
							applicationFolder, this.applicationComponents);
			ArchiUtils.initRelation(
					this.factory.createAssignmentRelationship(),
					callToolInvocationFunction,
					workflowApplicationComponent,
					relationsFolder, relations);
			ArchiUtils.initRelation(
					this.factory.createUsedByRelationship(),
					workflowFile,
					callToolInvocationFunction,
					relationsFolder, relations);
			ArchiUtils.initRelation(
					this.factory.createRealisationRelationship(),
					taverna, callToolInvocationFunction,
					relationsFolder, relations);
		}

		// External tool services are drawn in the external application band; local ones go into
		// applicationComponents and are drawn in the application component band.
		IApplicationService appService = isExternal ? ArchiUtils
				.initElement(
						factory.createApplicationService(),
						processorName + "Service",
						applicationFolder,
						this.externalApplicationServices) : ArchiUtils
				.initElement(
						factory.createApplicationService(),
						processorName + "Service",
						applicationFolder, this.applicationComponents);
		ArchiUtils.initRelation(
				factory.createUsedByRelationship(), appService,
				processorProcessMap.get(processor), relationsFolder,
				relations);
		ArchiUtils.initRelation(factory.createUsedByRelationship(),
				callToolInvocationFunction,
				processorProcessMap.get(processor), relationsFolder,
				relations);

		for (IArchimateElement inputElement : ArchiUtils
				.getInputElementsOfProcess(processorProcessMap.get(processor),
						relations)) {
			// Missing data objects get the suffix "(Input)" here and "(Output)" below, so a
			// business object "reads" becomes "reads(Input)".
			if (!this.business2dataMap.containsKey(inputElement)) {
				// create data object
				IDataObject requestObject = ArchiUtils
						.initElement(factory
								.createDataObject(),
								inputElement.getName()
										+ "(Input)", applicationFolder,
								this.applicationComponents);
				this.business2dataMap.put((IBusinessObject) inputElement,
						requestObject);
				ArchiUtils.initRelation(
						factory.createRealisationRelationship(),
						requestObject, inputElement,
						relationsFolder, relations);
			}

			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(inputElement),
					relationsFolder, relations,
					IAccessRelationship.READ_ACCESS);
		}

		for (IArchimateElement outputElement : ArchiUtils
				.getOutputElementsOfProcess(
						processorProcessMap.get(processor), relations)) {
			if (!this.business2dataMap.containsKey(outputElement)) {
				// create data object to use as output of the tool
				IDataObject responseObject = ArchiUtils
						.initElement(
								factory
										.createDataObject(),
								outputElement
										.getName()
										+ "(Output)",
								applicationFolder, this.applicationComponents);
				this.business2dataMap.put((IBusinessObject) outputElement,
						responseObject);
				ArchiUtils
						.initRelation(factory
								.createRealisationRelationship(),
								responseObject, outputElement,
								relationsFolder,
								relations);
			}

			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(outputElement),
					relationsFolder, relations,
					IAccessRelationship.WRITE_ACCESS);
		}

		// The SSH branch takes its node properties from the mechanism XML; the local branch
		// records only the command.
		if (isExternal) {
			IApplicationInterface appIf = ArchiUtils
					.initElement(factory
							.createApplicationInterface(), "SSH",
							applicationFolder, this.externalApplicationServices);

			INode externalNode = ArchiUtils.initElement(
					factory.createNode(), "External Service",
					infrastructureFolder, this.externalProviders);

			ArchiUtils.initRelation(
					factory.createAssignmentRelationship(),
					appService, appIf, relationsFolder,
					relations);

			// make the connection from provider to service
			ArchiUtils.initRelation(
					factory.createRealisationRelationship(),
					externalNode, appService, relationsFolder,
					relations);

			// If the XML cannot be parsed, only the Command property is returned.
			List<IProperty> props = createPropertiesOutOfXMLMechanism(externalInvocation
					.getConfiguration());

			externalNode.getProperties().addAll(props);
		} else {
			// The artifact goes into nodeElements, so it is drawn inside the desktop node, while
			// its realisation relation goes to relations and is drawn by drawRelations.
			IArtifact toolAsArtifact = ArchiUtils
					.initElement(factory.createArtifact(),
							"Tool", infrastructureFolder, this.nodeElements);
			ArchiUtils.initRelation(
					factory.createRealisationRelationship(),
					toolAsArtifact, appService,
					relationsFolder, relations);
			// add the command by which the tool can be invoked
			IProperty commandProperty = factory
					.createProperty();
			commandProperty.setKey("Command");
			commandProperty.setValue(externalInvocation
					.getConfiguration().getUseCaseDescription()
					.getCommand());
			toolAsArtifact.getProperties().add(commandProperty);
		}

	}

	/**
	 * Models one Beanshell activity. It creates a service named after the processor, a
	 * "<name>Script" artifact composed into the workflow file, and the shared "Calling Script"
	 * function on the first call. Data objects keep the business object's name without a suffix.
	 * Each local dependency jar becomes an artifact linked to the script and, where a license is
	 * found in the jar under tavernaLibPath, a license constraint.
	 */
	public void processBeanshellActivity(IFolder infrastructureFolder,
			IFolder motivationFolder, IFolder applicationFolder,
			IFolder relationsFolder,
			IApplicationComponent workflowApplicationComponent,
			HashMap<Processor, IBusinessProcess> processorProcessMap,
			Processor processor, Activity<?> activity) throws IOException {

		// The cast is safe only because detailProcessorsOnLayers calls this method just for
		// BeanshellActivity instances.
		this.beanshellScripts.add((BeanshellActivity) activity);

		LOGGER.debug("Beanshell script found = " + processor.getLocalName());

		// add Activity which calls the script
		if (callScriptApplicationFunction == null) {
			callScriptApplicationFunction = ArchiUtils
					.initElement(factory
							.createApplicationFunction(),
							"Calling Script", applicationFolder,
							this.applicationComponents);
			ArchiUtils.initRelation(
					this.factory.createAssignmentRelationship(),
					callScriptApplicationFunction,
					workflowApplicationComponent, relationsFolder,
					relations);
			ArchiUtils.initRelation(
					this.factory.createRealisationRelationship(),
					this.taverna, callScriptApplicationFunction,
					relationsFolder, relations);
		}

		// create application service for each script
		IApplicationService appService = ArchiUtils
				.initElement(factory
						.createApplicationService(),
						processor.getLocalName(), applicationFolder,
						this.externalApplicationServices);
		ArchiUtils.initRelation(factory
				.createUsedByRelationship(), appService,
				processorProcessMap.get(processor),
				relationsFolder, relations);
		ArchiUtils.initRelation(factory
				.createUsedByRelationship(),
				callScriptApplicationFunction,
				processorProcessMap.get(processor),
				relationsFolder, relations);

		// A processor "parse" gives the artifact "parseScript"; it goes into nodeElements and is
		// drawn inside the desktop node.
		IArtifact script = ArchiUtils
				.initElement(
						factory.createArtifact(),
						processor.getLocalName() + "Script",
						infrastructureFolder, this.nodeElements);
		ArchiUtils.initRelation(
				factory.createCompositionRelationship(),
				workflowFile, script, relationsFolder, relations);
		ArchiUtils.initRelation(
				factory.createRealisationRelationship(), script,
				appService, relationsFolder, relations);

		for (IArchimateElement inputElement : ArchiUtils
				.getInputElementsOfProcess(processorProcessMap.get(processor),
						relations)) {
			// A missing data object gets the business object's own name, with no suffix.
			if (!this.business2dataMap.containsKey(inputElement)) {
				// create data object to use as an input param for the script
				IDataObject requestObject = ArchiUtils
						.initElement(factory
								.createDataObject(),
								inputElement.getName(),
								applicationFolder, this.applicationComponents);
				this.business2dataMap.put((IBusinessObject) inputElement,
						requestObject);
				ArchiUtils.initRelation(
						factory.createRealisationRelationship(),
						requestObject, inputElement,
						relationsFolder, relations);
			}

			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(inputElement),
					relationsFolder, relations,
					IAccessRelationship.READ_ACCESS);
		}

		for (IArchimateElement outputElement : ArchiUtils
				.getOutputElementsOfProcess(
						processorProcessMap.get(processor), relations)) {
			if (!this.business2dataMap.containsKey(outputElement)) {
				// create data object to use as an output return from the script
				IDataObject responseObject = ArchiUtils
						.initElement(factory
								.createDataObject(),
								outputElement.getName(),
								applicationFolder, this.applicationComponents);
				ArchiUtils.initRelation(
						factory.createRealisationRelationship(),
						responseObject, outputElement,
						relationsFolder, relations);
				this.business2dataMap.put((IBusinessObject) outputElement,
						responseObject);
			}

			ArchiUtils.initAccessRelation(
					factory.createAccessRelationship(), appService,
					this.business2dataMap.get(outputElement),
					relationsFolder, relations,
					IAccessRelationship.WRITE_ACCESS);
		}

		BeanshellActivity bs = (BeanshellActivity) activity;
		BeanshellActivityConfigurationBean conf;

		conf = bs.getConfiguration();

		// A script without local dependencies adds nothing more.
		if (conf.getLocalDependencies().size() > 0) {

			Iterator<String> iter = conf.getLocalDependencies()
					.iterator();

			while (iter.hasNext()) {
				String item = iter.next();
				LOGGER.debug("\t Dependency for "
						+ processor.getLocalName() + " [" + item
						+ "]");

				// One artifact per dependency, named as the dependency entry and placed in
				// nodeElements; its association to the script is laid out by ISOM.
				IArtifact beanshellScriptDep = ArchiUtils.initElement(
						factory.createArtifact(), item,
						infrastructureFolder, this.nodeElements);

				// add (dependency) -uses-> (script artifact)
				ArchiUtils.initRelationNodeElement(factory
						.createAssociationRelationship(),
						script, beanshellScriptDep, relationsFolder,
						this.nodeElements);

				// add separators to the name, to properly read from
				// filesystem
				String fileName = tavernaLibPath + File.separator + item.replace(" ", "");
				// Spaces are removed from the jar's name only, not from tavernaLibPath. Example:
				// "/opt/my lib/a b.jar" becomes "/opt/my lib/ab.jar".
				Path pathToDep = Paths.get(fileName);

				// Only existing jars are checked for a license; a missing jar is logged, and its
				// artifact stays without a license constraint.
				if (Files.exists(pathToDep)) {

					String license = null;

					license = licenseCheck.extract(pathToDep
							.toAbsolutePath().toString());

					if ("Unknown license".equals(license)) {
						LOGGER.debug("\t Unknown license for dependency [" + item + "].");
					}

					// Both null and the text "Unknown license" count as no result, so no
					// constraint is created for them.
					if (license != null
							&& !license.equals("Unknown license")) {
						LOGGER.debug("\t Found license [" + license
								+ "] for dependency [" + item + "].");
						// The constraint goes into the infrastructure container, and the
						// dependency realises it.
						IConstraint licenseConstraint = ArchiUtils
								.initElement(factory
										.createConstraint(),
										license, motivationFolder,
										infrastructure);
						ArchiUtils.initRelation(
								factory.createRealisationRelationship(),
								beanshellScriptDep,
								licenseConstraint,
								relationsFolder,
								relations);
					}

				} else {
					LOGGER.error("\t ERROR: Jar file [" + fileName + "] not found!");
				}

			}

		}

	}

	/**
	 * Lays out the business band. Input ports go at the left with constant inputs below them,
	 * business objects to their right, and the process steps below the business objects. Events
	 * and junctions are placed around the steps, and the output ports go at the far right. maxX
	 * and maxY track how far the drawn groups reach, and at the end the band's right and bottom
	 * edges are stored in overall_X and overall_Y.
	 */
	private void drawBusinessProcessGroup() {

		// A margin of 15 from the band's origin; both values grow as groups are added.
		int maxX = 15;
		int maxY = 15;

		// Starting size for the port groups: each element adds 65 units of height, so three input
		// ports start 195 high until resize adjusts the group.
		int defaultGroupWidth = 130;
		int defaultGroupHeight = 65;

		businessProcessModelGroup.setBounds(0, 0, 0, 0);
		IDiagramModelGroup group_inputObjects = this.factory
				.createDiagramModelGroup();
		group_inputObjects.setName("Input Ports");
		businessProcessModelGroup.getChildren().add(group_inputObjects);
		group_inputObjects.setBounds(15, 15, defaultGroupWidth,
				defaultGroupHeight
						* this.inputPorts.getElements().size());

		// Keyed by element id; each array holds at least the x and y computed for the container's
		// orientation.
		Map<String, int[]> boundsMap = ArchiLayoutUtils
				.getBoundsForElements(this.inputPorts.getElements(), this.inputPorts
						.getOrientation());

		for (IArchimateElement inputPort : this.inputPorts.getElements()) {
			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(inputPort);

			int[] bounds = boundsMap.get(inputPort.getId());
			Dimension elementSize = ArchiLayoutUtils.getElementSize(inputPort);

			// Each object is moved 10 down inside its group.
			diagramModelBusinessObject.setBounds(bounds[0],
					bounds[1] + 10, elementSize.width,
					elementSize.height);
			group_inputObjects.getChildren().add(diagramModelBusinessObject);
			this.elementModelObjectMap.put(inputPort.getId(),
					diagramModelBusinessObject);

		}

		ArchiLayoutUtils.resize(group_inputObjects);

		// The input group's lower and right edges push the next groups down and to the right.
		maxY += ArchiLayoutUtils.getLowerEdgePosition(group_inputObjects);
		maxX += ArchiLayoutUtils.getRightEdgePosition(group_inputObjects);

		// add the processors which reference value objects
		if (valueObjects.getElements().size() > 0) {
			IDiagramModelGroup groupValueProcessors = this.factory
					.createDiagramModelGroup();
			groupValueProcessors.setName("Constants Input Ports");
			businessProcessModelGroup.getChildren().add(
					groupValueProcessors);
			groupValueProcessors.setBounds(15, maxY, defaultGroupWidth,
					defaultGroupHeight
							* valueObjects.getElements()
									.size());

			boundsMap = ArchiLayoutUtils.getBoundsForElements(
					valueObjects.getElements(),
					valueObjects.getOrientation());

			for (IArchimateElement valueProcessor : valueObjects
					.getElements()) {
				IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
						.createDiagramModelArchimateObject();
				diagramModelBusinessObject
						.setArchimateElement(valueProcessor);

				int[] bounds = boundsMap.get(valueProcessor.getId());
				Dimension elementSize = ArchiLayoutUtils
						.getElementSize(valueProcessor);
				diagramModelBusinessObject.setBounds(bounds[0],
						bounds[1] + 10, elementSize.width,
						elementSize.height);
				groupValueProcessors.getChildren().add(
						diagramModelBusinessObject);
				elementModelObjectMap.put(
						valueProcessor.getId(),
						diagramModelBusinessObject);
			}

			ArchiLayoutUtils.resize(groupValueProcessors);

			maxY += ArchiLayoutUtils
					.getLowerEdgePosition(groupValueProcessors);
			// Takes the larger value, because the constants group can be wider than the input
			// group.
			maxX = Math.max(maxX, ArchiLayoutUtils
					.getRightEdgePosition(groupValueProcessors));
		}

		IDiagramModelGroup group_businessObjects = ArchiLayoutUtils
				.createSubModelGroup(businessProcessModelGroup,
						"Business Objects");
		group_businessObjects.setBounds(maxX, 15, 0, 0);
		// Computed before any parent object is added, so only the original business objects have
		// entries.
		boundsMap = ArchiLayoutUtils.getBoundsForElements(
				this.businessObjects.getElements(),
				this.businessObjects.getOrientation());

		// collect business objects together and create parent business objects
		// for them

		for (Map.Entry<List<IArchimateElement>, List<IArchimateElement>> group : ArchiUtils
				.groupElements(getBusinessProcesses(), this.relations)
				.entrySet()) {
			List<IArchimateElement> elementsInGroup = group.getValue();

			// do not create a parent business object if the number of children
			// is low
			IBusinessObject parentBusinessObject = null;
			IDiagramModelArchimateObject diagramModelBusinessObjectParent = null;

			// A group below MIN_ELEMENTS_FOR_GROUPING leaves both parent variables null, so the
			// loop below draws its members only as plain objects.
			if (elementsInGroup.size() >= MIN_ELEMENTS_FOR_GROUPING) {

				String elementName = group.getKey().get(0).getName() + "=>"
						+ group.getKey().get(1).getName();

				// create a parent also in the diagram
				parentBusinessObject = ArchiUtils.initElement(
						factory.createBusinessObject(),
						elementName, this.businessFolder,
						this.businessObjects);

				parentBusinessObject.setName(elementName);

				diagramModelBusinessObjectParent = this.factory
						.createDiagramModelArchimateObject();
				diagramModelBusinessObjectParent
						.setArchimateElement(parentBusinessObject);
				// Placeholder bounds; the child loop below replaces them.
				diagramModelBusinessObjectParent.setBounds(100, 100, 100, 100);

				this.elementModelObjectMap.put(
						parentBusinessObject.getId(),
						diagramModelBusinessObjectParent);

				group_businessObjects
						.getChildren()
						.add(diagramModelBusinessObjectParent);

				// also set the relations to/from parent business object
				ArchiUtils.redirectRelations(parentBusinessObject,
						group.getKey().get(0), group.getKey().get(1),
						elementsInGroup, this.relations);

				// add writing relations from process to parent business data
				// object
				ArchiUtils.initAccessRelation(
						factory.createAccessRelationship(),
						group.getKey().get(0), parentBusinessObject,
						this.relationsFolder, this.relations,
						IAccessRelationship.WRITE_ACCESS);

				// add reading relations from process to parent business data
				// object
				ArchiUtils.initAccessRelation(
						factory.createAccessRelationship(),
						group.getKey().get(1), parentBusinessObject,
						this.relationsFolder, this.relations,
						IAccessRelationship.READ_ACCESS);

			}

			for (IArchimateElement businessObject : elementsInGroup) {

				IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
						.createDiagramModelArchimateObject();
				diagramModelBusinessObject
						.setArchimateElement(businessObject);

				// Children use the positions computed for the whole businessObjects container.
				int[] bounds = boundsMap.get(businessObject.getId());
				Dimension elementSize = ArchiLayoutUtils
						.getElementSize(businessObject);
				diagramModelBusinessObject.setBounds(bounds[0],
						bounds[1], elementSize.width,
						elementSize.height);

				group_businessObjects.getChildren().add(
						diagramModelBusinessObject);
				elementModelObjectMap
						.put(businessObject.getId(),
								diagramModelBusinessObject);

				// The parent starts at the first child's x and y. Its width is this child's x plus
				// width, and its height is this child's y plus height. With a first child at
				// (10,20) and the current child at (150,20) sized 120 by 55, the parent becomes
				// (10,20,270,75).
				if (diagramModelBusinessObjectParent != null) {
					// link parent data object with data children
					ArchiUtils.initRelation(
							factory.createCompositionRelationship(),
							parentBusinessObject, businessObject,
							this.relationsFolder, this.relations);
					diagramModelBusinessObjectParent.getChildren().add(
							diagramModelBusinessObject);

					diagramModelBusinessObjectParent.setBounds(

							// top X
							elementModelObjectMap.get(elementsInGroup.get(0)
									.getId()).getBounds().getX(),

							// top Y
							elementModelObjectMap.get(elementsInGroup.get(0)
									.getId()).getBounds().getY(),

							// x = child.x + child.width
							diagramModelBusinessObject.getBounds().getX()
									+ diagramModelBusinessObject.getBounds()
											.getWidth(),

							// y = child.y + child.height
							diagramModelBusinessObject.getBounds().getY()
									+ diagramModelBusinessObject.getBounds()
											.getHeight());

				}
			}
		}

		ArchiLayoutUtils.resize(group_businessObjects);

		maxX = Math.max(maxX,
				ArchiLayoutUtils.getRightEdgePosition(group_businessObjects));

		this.processStepsModelGroup = ArchiLayoutUtils.createSubModelGroup(
				businessProcessModelGroup, "Business Processes");

		// boundsOf gives {x, y, width, height}, so the step group starts 10 below the bottom of
		// the business objects group.
		int starting_y = ArchiLayoutUtils.boundsOf(group_businessObjects)[1]
				+ ArchiLayoutUtils.boundsOf(group_businessObjects)[3] + 10;

		processStepsModelGroup.setBounds(
				group_businessObjects.getBounds().getX(), starting_y, 0, 0);

		// get processor coordinates (from dot if available, otherwise from
		// the container layout)
		boundsMap = ArchiLayoutUtils.getBoundsForElements(
				this.businessProcesses.getElements(),
				this.businessProcesses.getOrientation());

		// Process name to dot position; stays null when dot is not configured.
		Map<String, Point> graph = null;

		if (isDotAvailable()) {
			graph = getGraph(this.dataflow);
		}

		for (IArchimateElement businessProcess : this.businessProcesses
				.getElements()) {

			IDiagramModelArchimateObject diagramModelBusinessProcess = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessProcess.setArchimateElement(businessProcess);

			int[] bounds;

			// The dot coordinates are used unless getGraph returned none, as it does when dot fails.
			if (graph != null && !graph.isEmpty()) {
				// A process whose name is not among the dot positions gets {-1,-1}, which puts its
				// box at x -1 and y 14.
				bounds = getBounds(graph, businessProcess.getName());
			} else {
				bounds = boundsMap.get(businessProcess.getId());
			}

			// Every process box gets a fixed 100 by 55 size and is shifted 15 down.
			diagramModelBusinessProcess.setBounds(bounds[0], bounds[1] + 15,
					100, 55);

			// Only events go straight into the business band; the parent process, the steps and
			// the junctions go into the step group.
			if (businessProcess instanceof BusinessEvent) {
				businessProcessModelGroup.getChildren().add(
						diagramModelBusinessProcess);
				elementModelObjectMap.put(businessProcess.getId(),
						diagramModelBusinessProcess);
			} else {
				this.processStepsModelGroup.getChildren().add(
						diagramModelBusinessProcess);
				elementModelObjectMap.put(businessProcess.getId(),
						diagramModelBusinessProcess);

				// Resizing after each box lets both groups grow to hold it.
				ArchiLayoutUtils.resize(this.processStepsModelGroup);
				ArchiLayoutUtils.resize(this.businessProcessModelGroup);
			}

		}

		// Each OrJunction sits below its process, centred: a process at (100,50) sized 100 by 55
		// puts the junction at (150,125) with a size of 15 by 15.
		for (Map.Entry<Processor, IOrJunction> junction : this.loopsJunctions
				.entrySet()) {

			IBusinessProcess processElement = this.processorProcessMap
					.get(junction.getKey());
			IBounds bounds = this.elementModelObjectMap
					.get(processElement.getId()).getBounds();

			int x = bounds.getX() + (bounds.getWidth() / 2);
			int y = bounds.getY() + bounds.getHeight() + 20;

			IDiagramModelArchimateObject dia = this.elementModelObjectMap
					.get(junction.getValue().getId());

			dia.setBounds(x, y, 15, 15);
		}

		// The AndJunctions of multi-input processors use the same placement rule.
		for (Map.Entry<Processor, IAndJunction> junction : this.processorInputMap
				.entrySet()) {

			IBusinessProcess processElement = this.processorProcessMap
					.get(junction.getKey());
			IBounds bounds = this.elementModelObjectMap
					.get(processElement.getId()).getBounds();

			int x = bounds.getX() + (bounds.getWidth() / 2);
			int y = bounds.getY() + bounds.getHeight() + 20;

			IDiagramModelArchimateObject dia = this.elementModelObjectMap
					.get(junction.getValue().getId());

			dia.setBounds(x, y, 15, 15);
		}

		// lay the start and end event out to the left and right
		elementModelObjectMap.get(this.startEvent.getId()).setBounds(
				this.processStepsModelGroup.getBounds().getX() - 100,

				this.processStepsModelGroup.getBounds().getY()
						+ this.processStepsModelGroup.getBounds().getHeight()
						/ 2, 100, 55);

		// The start junction's x of 50 and its y of half the group height are fixed values and do
		// not depend on the group's position.
		if (this.andJunctionStart != null) {
			elementModelObjectMap.get(this.andJunctionStart.getId()).setBounds(
					50,

					this.processStepsModelGroup.getBounds().getHeight() / 2,

					15,

					15);
		}

		// The end event is placed 50 to the right of the step group's right edge, at its vertical
		// middle.
		elementModelObjectMap.get(this.endEvent.getId()).setBounds(
				this.processStepsModelGroup.getBounds().getX()
						+ this.processStepsModelGroup.getBounds().getWidth()
						+ 50,

				this.processStepsModelGroup.getBounds().getY()
						+ this.processStepsModelGroup.getBounds().getHeight()
						/ 2, 100, 55);

		if (this.andJunctionEnd != null) {
			elementModelObjectMap.get(this.andJunctionEnd.getId())
					.setBounds(
							this.processStepsModelGroup
									.getBounds()
									.getWidth(),
							this.processStepsModelGroup
									.getBounds()
									.getHeight() / 2,
							15,
							15);
		}

		ArchiLayoutUtils.resize(this.processStepsModelGroup);
		ArchiLayoutUtils.resize(this.businessProcessModelGroup);

		maxX = Math.max(
				maxX,
				ArchiLayoutUtils
						.getRightEdgePosition(this.processStepsModelGroup));

		// nest the process steps inside the parent workflow process
		for (IArchimateElement element : this.businessProcesses.getElements()) {
			if (element == this.parentProcessWorkflow) {
				continue;
			}
			if (element instanceof BusinessEvent) {
				continue;
			}
			elementModelObjectMap.get(this.parentProcessWorkflow.getId())
					.getChildren()
					.add(elementModelObjectMap.get(element.getId()));
		}

		IDiagramModelGroup groupOutputPorts = ArchiLayoutUtils
				.createSubModelGroup(businessProcessModelGroup,
						"Output Ports");
		// The output ports group starts 35 to the right of everything drawn so far.
		groupOutputPorts.setBounds(maxX + 35, 15, defaultGroupWidth,
				defaultGroupHeight
						* this.outputPorts.getElements().size());
		boundsMap = ArchiLayoutUtils.getBoundsForElements(
				this.outputPorts.getElements(),
				this.outputPorts.getOrientation());
		for (IArchimateElement outputPort : this.outputPorts.getElements()) {
			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(outputPort);

			int[] bounds = boundsMap.get(outputPort.getId());
			Dimension elementSize = ArchiLayoutUtils.getElementSize(outputPort);
			diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
					elementSize.width, elementSize.height);
			groupOutputPorts.getChildren().add(diagramModelBusinessObject);
			elementModelObjectMap.put(outputPort.getId(),
					diagramModelBusinessObject);

			ArchiLayoutUtils.resize(groupOutputPorts);
			ArchiLayoutUtils.resize(this.businessProcessModelGroup);

		}

		// The band's right and bottom edges become the reference for the bands drawn below.
		maxX = this.businessProcessModelGroup.getBounds().getWidth()
				+ this.businessProcessModelGroup.getBounds().getX();
		maxY = this.businessProcessModelGroup.getBounds().getHeight()
				+ this.businessProcessModelGroup.getBounds().getY();

		this.overall_X = maxX;
		this.overall_Y = maxY;
	}

	/**
	 * Draws the external application band 30 below overall_Y. When the band has no elements, it
	 * still gets a zero-size position there, so drawApplicationComponentServices can compute its
	 * own starting y from it.
	 */
	private void drawExternalApplicationServices() {

		if (this.externalApplicationServices.getElements().isEmpty()) {

			this.externalApplicationModelGroup.setBounds(0,
					this.overall_Y + 30, 0, 0);

			return;
		}

		// The band spans the full width of the business band and starts 150 high before resize
		// adjusts it.
		this.externalApplicationModelGroup.setBounds(0,
				this.overall_Y + 30, this.overall_X, 150);
		this.overall_Y += 150;

		Map<String, int[]> boundsMap = ArchiLayoutUtils
				.getBoundsForElements(
						this.externalApplicationServices.getElements(),
						this.externalApplicationServices.orientation);

		for (IArchimateElement element : this.externalApplicationServices
				.getElements()) {

			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(element);

			int[] bounds = boundsMap.get(element.getId());
			Dimension elementSize = ArchiLayoutUtils.getElementSize(element);
			diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
					elementSize.width, elementSize.height);

			this.externalApplicationModelGroup.getChildren().add(
					diagramModelBusinessObject);
			elementModelObjectMap.put(element.getId(),
					diagramModelBusinessObject);
		}

		ArchiLayoutUtils.resize(this.externalApplicationModelGroup);

	}

	/**
	 * Draws the application component band 20 below the external application group. Related
	 * elements are grouped under parent data objects as in the business band. Then every data
	 * object and application element not drawn in a group is drawn.
	 */
	private void drawApplicationComponentServices() {

		int starting_y = ArchiLayoutUtils
				.boundsOf(this.externalApplicationModelGroup)[1]
				+ ArchiLayoutUtils
						.boundsOf(this.externalApplicationModelGroup)[3]
				+ 20;

		this.applicationComponentModelGroup.setBounds(0, starting_y,
				this.overall_X, 150);

		this.overall_Y += 150;

		Map<String, int[]> boundsMap = ArchiLayoutUtils
				.getBoundsForElements(this.dataObjects.getElements(),
						this.dataObjects.getOrientation());

		// Collects the grouped children and their parents, so the final pass does not draw them
		// twice.
		List<IArchimateElement> alreadyDrawnElements = new ArrayList<IArchimateElement>();

		// The grouping works as in drawBusinessProcessGroup: key entries 0 and 1 are the writer
		// and the reader of the parent data object.
		for (Map.Entry<List<IArchimateElement>, List<IArchimateElement>> group : ArchiUtils
				.groupElements(this.applicationComponents.getElements(),
						this.relations).entrySet()) {
			List<IArchimateElement> elementsInGroup = group.getValue();

			IDataObject parentDataObject = null;
			IDiagramModelArchimateObject diagramModelDataObjectParent = null;

			// do not create a parent data object if the group has low number of
			// children
			if (elementsInGroup.size() >= MIN_ELEMENTS_FOR_GROUPING) {

				String elementName = group.getKey().get(0).getName() + "=>"
						+ group.getKey().get(1).getName();

				// create a parent also in the diagram
				parentDataObject = ArchiUtils.initElement(
						factory.createDataObject(),
						elementName, this.applicationFolder,
						this.dataObjects);

				parentDataObject.setName(elementName);

				diagramModelDataObjectParent = this.factory
						.createDiagramModelArchimateObject();
				diagramModelDataObjectParent
						.setArchimateElement(parentDataObject);
				diagramModelDataObjectParent.setBounds(0, 0, 10, 10);

				this.elementModelObjectMap.put(
						parentDataObject.getId(),
						diagramModelDataObjectParent);

				this.applicationComponentModelGroup.getChildren()
						.add(diagramModelDataObjectParent);

				// also set the relations to/from parent data object
				ArchiUtils.redirectRelations(parentDataObject,
						group.getKey().get(0), group.getKey().get(1),
						elementsInGroup, this.relations);

				// add writing relations to parent data object
				ArchiUtils.initAccessRelation(
						factory.createAccessRelationship(),
						group.getKey().get(0), parentDataObject,
						this.relationsFolder, this.relations,
						IAccessRelationship.WRITE_ACCESS);

				// add reading relations to parent data object
				ArchiUtils.initAccessRelation(
						factory.createAccessRelationship(),
						group.getKey().get(1), parentDataObject,
						this.relationsFolder, this.relations,
						IAccessRelationship.READ_ACCESS);

				alreadyDrawnElements.add(parentDataObject);
			}

			// add in detail the children components of that data object
			for (IArchimateElement dataObject : elementsInGroup) {

				IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
						.createDiagramModelArchimateObject();
				diagramModelBusinessObject.setArchimateElement(dataObject);

				// if not part of a parent data object, make sure that its
				// bounds are still set
				int[] bounds = { 10, 10 };

				if (boundsMap.containsKey(dataObject.getId())) {
					bounds = boundsMap.get(dataObject.getId());
				}

				Dimension elementSize = ArchiLayoutUtils
						.getElementSize(dataObject);
				diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
						elementSize.width, elementSize.height);

				this.applicationComponentModelGroup.getChildren().add(
						diagramModelBusinessObject);
				this.elementModelObjectMap
						.put(dataObject.getId(), diagramModelBusinessObject);

				alreadyDrawnElements.add(dataObject);

				if (diagramModelDataObjectParent != null) {
					// link parent data object with data children
					ArchiUtils.initRelation(
							factory.createCompositionRelationship(),

							parentDataObject, dataObject,
							this.relationsFolder, this.relations);

					diagramModelDataObjectParent.getChildren().add(
							diagramModelBusinessObject);

					// The same parent sizing rule as in drawBusinessProcessGroup: the first
					// child's corner, with width and height reaching the current child's far edge.
					diagramModelDataObjectParent.setBounds(

							// top X
							elementModelObjectMap.get(elementsInGroup.get(0)
									.getId()).getBounds().getX(),

							// top Y
							elementModelObjectMap.get(elementsInGroup.get(0)
									.getId()).getBounds().getY(),

							// x = child.x + child.width
							diagramModelBusinessObject.getBounds().getX()
									+ diagramModelBusinessObject.getBounds()
											.getWidth(),

							// y = child.y + child.height
							diagramModelBusinessObject.getBounds().getY()
									+ diagramModelBusinessObject.getBounds()
											.getHeight());

				}
			}

		}

		// add remaining application components and data objects
		List<IArchimateElement> objectsToDraw = this.dataObjects
				.getElements();

		// Data objects and application elements are drawn together; removeAll drops every entry
		// equal to an element drawn in a group.
		objectsToDraw.addAll(this.applicationComponents.getElements());

		// Parent objects and elements already drawn in groups are removed so they are not drawn
		// again.
		objectsToDraw.removeAll(alreadyDrawnElements);

		// Positions are computed for the remaining list only, so the leftover elements line up
		// without gaps.
		boundsMap = ArchiLayoutUtils.getBoundsForElements(objectsToDraw,
				this.applicationComponents.orientation);

		for (IArchimateElement element : objectsToDraw) {

			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(element);

			int[] bounds = boundsMap.get(element.getId());
			Dimension elementSize = ArchiLayoutUtils.getElementSize(element);
			diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
					elementSize.width, elementSize.height);

			this.applicationComponentModelGroup.getChildren().add(
					diagramModelBusinessObject);
			this.elementModelObjectMap.put(element.getId(),
					diagramModelBusinessObject);
		}

		ArchiLayoutUtils.resize(this.applicationComponentModelGroup);
	}

	/**
	 * Draws the external infrastructure band 20 below the application component group; an empty
	 * container still gets a zero-size group at that y for drawInfrastructure to build on.
	 */
	private void drawExternalInfrastructureServices() {

		int starting_y = ArchiLayoutUtils
				.boundsOf(this.applicationComponentModelGroup)[1]
				+ ArchiLayoutUtils
						.boundsOf(this.applicationComponentModelGroup)[3]
				+ 20;

		if (this.infrastructureServices.getElements().isEmpty()) {
			this.externalInfrastructureModelGroup.setBounds(0, starting_y, 0,
					0);
			return;
		}

		this.externalInfrastructureModelGroup.setBounds(0, starting_y,
				this.overall_X, 150);
		this.overall_Y += 150;

		LOGGER.debug("drawExternalInfrastructureServices.getElements().size() = "
				+ this.infrastructureServices.getElements().size());

		Map<String, int[]> boundsMap = ArchiLayoutUtils.getBoundsForElements(
				this.infrastructureServices.getElements(),
				this.infrastructureServices.orientation);

		for (IArchimateElement element : this.infrastructureServices
				.getElements()) {

			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(element);

			int[] bounds = boundsMap.get(element.getId());

			// Width and height come from the bounds map here, not from
			// ArchiLayoutUtils.getElementSize.
			diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
					bounds[2], bounds[3]);

			this.externalInfrastructureModelGroup.getChildren().add(
					diagramModelBusinessObject);
			this.elementModelObjectMap.put(element.getId(),
					diagramModelBusinessObject);
		}

		ArchiLayoutUtils.resize(this.externalInfrastructureModelGroup);
	}

	/**
	 * Draws the infrastructure band 20 below the external infrastructure group. When it reaches
	 * the desktop node, it nests the ISOM layout of nodeElements inside the desktop and makes the
	 * band 25 taller than the desktop.
	 */
	private void drawInfrastructure() {

		int starting_y = ArchiLayoutUtils
				.boundsOf(this.externalInfrastructureModelGroup)[1]
				+ ArchiLayoutUtils
						.boundsOf(this.externalInfrastructureModelGroup)[3]
				+ 20;

		this.infrastructureModelGroup.setBounds(0, starting_y, this.overall_X,
				150);

		Map<String, int[]> boundsMap = ArchiLayoutUtils
				.getBoundsForElements(this.infrastructure.getElements(),
						this.infrastructure.orientation);

		for (IArchimateElement element : this.infrastructure.getElements()) {

			IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelBusinessObject.setArchimateElement(element);

			int[] bounds = boundsMap.get(element.getId());

			diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
					bounds[2], bounds[3]);

			this.infrastructureModelGroup.getChildren().add(
					diagramModelBusinessObject);
			this.elementModelObjectMap.put(element.getId(),
					diagramModelBusinessObject);

			if (element.getId().equals(this.desktop.getId())) {
				// generateLayout must run before createDiagramElements, because
				// createDiagramElements reads the layout field for its edges.
				createDiagramElements(generateLayout(this.nodeElements),
						diagramModelBusinessObject);
				// The band height is read after createDiagramElements has resized the desktop to
				// fit its children.
				this.infrastructureModelGroup.setBounds(0, starting_y,
						this.overall_X,
						diagramModelBusinessObject.getBounds().getHeight()
								+ 25);
			}

		}

		ArchiLayoutUtils.resize(this.infrastructureModelGroup);
	}

	/**
	 * Draws a 150 by 150 group 20 to the right of the external infrastructure group, at the same
	 * y, and resizes it to its providers. The group exists only when external providers were
	 * created.
	 */
	private void drawExternalProviders() {

		// draw external infrastructure providers to the right of external
		// infrastructure service
		if (!this.externalProviders.getElements().isEmpty()) {
			this.externalProviderModelGroup = ArchiLayoutUtils
					.createSubModelGroup(this.layeredView,
							"External Service Provider");

			int starting_y = ArchiLayoutUtils
					.boundsOf(this.externalInfrastructureModelGroup)[1];
			int starting_x = ArchiLayoutUtils
					.boundsOf(this.externalInfrastructureModelGroup)[0]
					+ ArchiLayoutUtils
							.boundsOf(this.externalInfrastructureModelGroup)[2]
					+ 20;

			this.externalProviderModelGroup.setBounds(starting_x, starting_y,
					150, 150);

			Map<String, int[]> boundsMap = ArchiLayoutUtils
					.getBoundsForElements(
							this.externalProviders.getElements(),
							this.externalProviders.orientation);

			for (IArchimateElement element : this.externalProviders
					.getElements()) {

				IDiagramModelArchimateObject diagramModelBusinessObject = this.factory
						.createDiagramModelArchimateObject();
				diagramModelBusinessObject.setArchimateElement(element);

				int[] bounds = boundsMap.get(element.getId());

				diagramModelBusinessObject.setBounds(bounds[0], bounds[1],
						bounds[2], bounds[3]);

				this.externalProviderModelGroup.getChildren().add(
						diagramModelBusinessObject);
				this.elementModelObjectMap.put(element.getId(),
						diagramModelBusinessObject);
			}

			ArchiLayoutUtils.resize(this.externalProviderModelGroup);
		}

	}

	/**
	 * Must run after every draw method. A relation with no source or target is not drawn.
	 */
	private void drawRelations() {
		for (IRelationship relation : this.relations) {

			if (relation.getSource() == null) {
				continue;
			}

			if (relation.getTarget() == null) {
				continue;
			}

			LOGGER.debug("drawing relation [" + relation.getSource().getName()
					+ "(" + relation.getSource().eClass().getName() + ")] --> "
					+ "[" + relation.getTarget().getName() + "("
					+ relation.getTarget().eClass().getName() + ")]");

			// Both ends are looked up by element id, so each resolves to the diagram object last
			// stored for that id.
			IDiagramModelArchimateObject source = this.elementModelObjectMap
					.get(relation.getSource().getId());
			IDiagramModelArchimateObject target = this.elementModelObjectMap
					.get(relation.getTarget().getId());
			ArchiLayoutUtils.createConnection(this.factory, relation, source,
					target);
		}
	}

	/**
	 * Replaces the graph and layout fields on each call and returns one point per vertex.
	 * Positions are read right after setSize on a 650 by 650 area; no layout steps are run here.
	 */
	private Map<IArchimateElement, Point> generateLayout(
			List<IArchimateElement> elements) {
		Map<IArchimateElement, Point> items = new HashMap<IArchimateElement, Point>();
		graph = new SparseGraph<IArchimateElement, IArchimateElement>();
		for (IArchimateElement element : elements) {
			if (element instanceof IRelationship) {
				IArchimateElement source = ((IRelationship) element)
						.getSource();
				IArchimateElement target = ((IRelationship) element)
						.getTarget();
				// The relationship itself is the edge object, so createDiagramElements can cast
				// each edge back to IRelationship.
				graph.addEdge(element, source, target);
			} else {
				graph.addVertex(element);
			}
		}

		layout = new ISOMLayout<IArchimateElement, IArchimateElement>(
				graph);
		layout.setSize(new Dimension(650, 650));
		for (IArchimateElement element : layout.getGraph().getVertices()) {
			int x = (int) ((AbstractLayout<IArchimateElement, IArchimateElement>) layout)
					.getX(element);
			int y = (int) ((AbstractLayout<IArchimateElement, IArchimateElement>) layout)
					.getY(element);
			LOGGER.debug(element.getName() + "[" + x + "][" + y + "]");
			items.put(element, new Point(x, y));
		}

		return items;
	}

	/**
	 * Places each element at its point with its default size inside parent, growing parent after
	 * each one, and records it in elementModelObjectMap. Only then does it connect the graph's
	 * edges, so both ends of each edge can be found.
	 */
	private void createDiagramElements(Map<IArchimateElement, Point> elements,
			IDiagramModelContainer parent) {

		for (Map.Entry<IArchimateElement, Point> entry : elements.entrySet()) {
			IDiagramModelArchimateObject diagramModelObject = this.factory
					.createDiagramModelArchimateObject();
			diagramModelObject.setArchimateElement(entry.getKey());
			Dimension size = ArchiLayoutUtils
					.getElementSize(entry.getKey());
			diagramModelObject.setBounds(entry.getValue().x,
					entry.getValue().y, size.width, size.height);
			parent.getChildren().add(diagramModelObject);

			ArchiLayoutUtils.resize(parent);

			elementModelObjectMap.put(entry.getKey().getId(),
					diagramModelObject);
		}

		// add connections
		for (IArchimateElement edge : layout.getGraph().getEdges()) {
			IRelationship relationShip = (IRelationship) edge;
			String sourceID = relationShip.getSource().getId();
			String targetID = relationShip.getTarget().getId();

			IDiagramModelArchimateObject source = elementModelObjectMap
					.get(sourceID);
			IDiagramModelArchimateObject target = elementModelObjectMap
					.get(targetID);

			ArchiLayoutUtils.createConnection(this.factory, relationShip,
					source, target);
		}
	}

	/**
	 * A plain substring test: the tag must appear exactly as "<sshInvocation>" for the tool to
	 * count as external.
	 */
	private boolean sshInvocation(String mechanismAsXMLString) {
		if (mechanismAsXMLString.contains("<sshInvocation>")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads host and port from the first host and port elements of the mechanism XML; the DOCTYPE
	 * feature makes the reader reject documents that declare one. A parse error is logged and
	 * leaves out host and port, but the Command property from the use case description is always
	 * added.
	 */
	private List<IProperty> createPropertiesOutOfXMLMechanism(
			ExternalToolActivityConfigurationBean configuration) {

		// initialise properties of this external service
		List<IProperty> props = new ArrayList<IProperty>();

		try {
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader
					.read(new StringReader(configuration.getMechanismXML()));
			IProperty hostProperty = factory.createProperty();
			hostProperty.setKey("Host");
			hostProperty.setValue(document.selectSingleNode("//host")
					.getText());
			props.add(hostProperty);

			IProperty portProperty = factory.createProperty();
			portProperty.setKey("Port");
			portProperty.setValue(document.selectSingleNode("//port")
					.getText());
			props.add(portProperty);
		} catch (DocumentException e) {
			LOGGER.error("ERROR parsing external tool invocation mechanism. "
					+ e.getMessage());
		} catch (SAXException e) {
			LOGGER.error("ERROR parsing external tool invocation mechanism. "
					+ e.getMessage());
		}

		IProperty commandProperty = factory.createProperty();
		commandProperty.setKey("Command");
		commandProperty.setValue(configuration.getUseCaseDescription()
				.getCommand());
		props.add(commandProperty);

		return props;
	}

	/**
	 * Logs the name and depth of each processor port at debug level; a null processor logs
	 * nothing.
	 */
	private void printPortInformation(Processor processor) {

		if (processor != null) {
			for (ProcessorInputPort inputPort : processor.getInputPorts()) {
				LOGGER.debug("--> Port = " + inputPort.getName() + "[depth = "
						+ inputPort.getDepth() + "]");
			}

			for (ProcessorOutputPort outputPort : processor.getOutputPorts()) {
				LOGGER.debug("<-- Port = " + outputPort.getName() + "[depth = "
						+ outputPort.getDepth() + "]");
			}
		}

	}

	/**
	 * A processor counts as a start when none of its input ports is fed by an output port of any
	 * processor in this dataflow; value processors are skipped.
	 */
	private List<Processor> findStartingProcessors(Dataflow dataflow) {

		List<OutputPort> outputPorts = new ArrayList<OutputPort>();
		for (Processor processor : dataflow.getProcessors()) {
			for (OutputPort outputPort : processor.getOutputPorts()) {
				outputPorts.add(outputPort);
			}
		}
		List<Processor> startingProcessors = new ArrayList<Processor>();

		for (Processor processor : dataflow.getProcessors()) {
			// get processors which are not dependent on other processors
			if (ArchiUtils.isValueProcessor(processor)) {
				continue;
			} else if (hasNoPrecedentProcessor(processor, outputPorts)) {
				LOGGER.debug("Processor '" + processor.getLocalName()
						+ "' has no precendent processors.");
				startingProcessors.add(processor);
			}
		}
		return startingProcessors;
	}

	/**
	 * A processor counts as an end when none of its outgoing links reaches a processor input port;
	 * unlike findStartingProcessors, value processors are not skipped here.
	 */
	private List<Processor> findEndProcessors(Dataflow dataflow) {
		List<InputPort> inputPorts = new ArrayList<InputPort>();
		for (Processor processor : dataflow.getProcessors()) {
			for (InputPort inputPort : processor.getInputPorts()) {
				inputPorts.add(inputPort);
			}
		}
		List<Processor> endingProcessors = new ArrayList<Processor>();
		for (Processor processor : dataflow.getProcessors()) {
			if (hasNoSucceedProcessor(processor, inputPorts)) {
				LOGGER.debug("Processor '" + processor.getLocalName()
						+ "' has no succeed processors.");
				endingProcessors.add(processor);
			}
		}
		return endingProcessors;
	}

	private boolean hasNoPrecedentProcessor(Processor processor,
			List<OutputPort> outputPorts) {
		for (ProcessorInputPort sink : processor.getInputPorts()) {
			// contains compares the link's source with every collected output port.
			if (outputPorts.contains(sink.getIncomingLink().getSource())) {
				return false;
			}
		}
		return true;
	}

	private boolean hasNoSucceedProcessor(Processor processor,
			List<InputPort> inputPort) {
		for (ProcessorOutputPort out : processor.getOutputPorts()) {
			for (Datalink links : out.getOutgoingLinks()) {
				if (inputPort.contains(links.getSink())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Gets processor positions from Graphviz. It writes the dataflow's graph as DOT to a fixed
	 * file in java.io.tmpdir, runs dot to turn it into SVG, and reads the node labels and x and y
	 * from the SVG. Any caught exception is printed and an empty map is returned, which makes
	 * drawBusinessProcessGroup use the container layout instead.
	 */
	public Map<String, Point> getGraph(Dataflow dataflow) {

		SVGGraphController con = new SVGGraphController(dataflow, false,
				new JSVGCanvas(),
				net.sf.taverna.t2.workbench.models.graph.Graph.Alignment.HORIZONTAL,
				GraphController.PortStyle.NONE);
		try {

			String tmpDirPath = System.getProperty("java.io.tmpdir");

			File dotTmp = new File(tmpDirPath + File.separator
					+ "tavernaExtractorToArchimate.dot");

			FileWriter fw = new FileWriter(dotTmp);
			DotWriter dotWriter = new DotWriter(fw);
			try {
				dotWriter.writeGraph(con.getGraph());
			} finally {
				fw.close();
			}

			File svgTmp = new File(tmpDirPath + File.separator
					+ "tavernaExtractorToArchimate.dot.svg");

			// For example, dotLocation "/usr/bin/dot" with tmpdir "/tmp" runs "/usr/bin/dot -Tsvg
			// /tmp/tavernaExtractorToArchimate.dot -o /tmp/tavernaExtractorToArchimate.dot.svg".
			String COMMAND[] = { dotLocation, "-Tsvg",
					dotTmp.getAbsolutePath(), "-o", svgTmp.getAbsolutePath() };

			LOGGER.info("Running command '" + StringUtils.join(COMMAND, " ")
					+ "'.");

			ProcessBuilder proc = new ProcessBuilder(COMMAND);
			Process process = proc.start();

			// drain the error stream so that dot does not block
			InputStream stderr = process.getErrorStream();
			InputStreamReader isr = new InputStreamReader(stderr);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// The error stream is read to its end before waitFor; dot writes its result to the -o
			// file, so standard output is not read.
			while ((line = br.readLine()) != null)
				;
			br.close();

			// The exit value is not examined; a missing SVG file surfaces as an IOException from
			// parse, which leads to the empty map.
			process.waitFor(); // wait for process to finish

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(false);
			// The parser does not resolve external general or parameter entities declared in the
			// SVG file, nor load the external DTD that dot's DOCTYPE names.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			org.w3c.dom.Document doc = builder.parse(svgTmp);

			// <g class="node">
			// <title>f83</title>
			// <title>Add_rom</title>
			// <text text-anchor="middle" x="438" y="-36.2" font-family="Times,serif" font-size="14.00">Add_rom</text>
			// </g>

			XPath xpath = XPathFactory.newInstance().newXPath();

			// select all nodes and their text content
			final String XPATH_EXPRESSION = "//g[@class='node']/text/text() | //g[@class='node']/text/@x | //g[@class='node']/text/@y";

			XPathExpression expr = xpath.compile(XPATH_EXPRESSION);
			NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
			return transform(nodes);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return Collections.emptyMap();
	}

	/**
	 * Turns the (x, y, label) triples into label-to-point entries and keeps only labels that equal
	 * the name of a business process. The triple x "438", y "-36.2", label "Add_rom" gives Add_rom
	 * at (438,36), because abs removes dot's negative y and the int cast truncates.
	 */
	private Map<String, Point> transform(NodeList nodeList) {
		Map<String, Point> reducedMap = new HashMap<String, Point>();
		Map<String, Point> map = new HashMap<String, Point>();
		for (int i = 0; i < nodeList.getLength() - 1; i += 3) {

			// the processor name
			String key = nodeList.item(i + 2).getTextContent();
			try {
				// the x and y positions for the processor, moved to positive
				// values
				int x = (int) Math.abs(Double.parseDouble(nodeList.item(i)
						.getTextContent()));
				int y = (int) Math.abs(Double.parseDouble(nodeList.item(
						i + 1).getTextContent()));

				map.put(key, new Point(x, y));

			} catch (NumberFormatException nfe) {
				LOGGER.error("ERROR: Unable to convert to integer. "
						+ nfe.getMessage());
				// An unparsable coordinate places the processor at (1,1) instead of dropping it.
				map.put(key, new Point(1, 1));
			}

		}
		// A label that appears twice keeps the position parsed last; labels matching no business
		// process are dropped.
		for (Map.Entry<String, Point> entry : map.entrySet()) {
			for (IArchimateElement businessProcess : this.businessProcesses
					.getElements()) {
				if (businessProcess.getName().equals(entry.getKey())) {
					reducedMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return reducedMap;
	}

	/**
	 * Returns {x, y} from the dot map, or {-1,-1} for a name dot did not place.
	 */
	private int[] getBounds(Map<String, Point> map, String name) {
		if (map.containsKey(name)) {
			return new int[] { map.get(name).x, map.get(name).y };
		} else {
			return new int[] { -1, -1 };
		}
	}

	// returns number of input ports not fed directly by a workflow input port
	private int numberOfTriggringInputProcessors(Dataflow dataflow,
			Processor processor) {
		List<ProcessorInputPort> inputs = processor.getInputPorts();
		int inputsNumber = inputs.size();
		// A port whose link source has the same name as a workflow input is subtracted: three
		// inputs, one fed by workflow input "seq", give 2.
		for (ProcessorInputPort processorInput : processor.getInputPorts()) {
			for (DataflowInputPort dataflowInput : dataflow.getInputPorts()) {
				if (processorInput.getIncomingLink().getSource().getName()
						.equals(dataflowInput.getName())) {
					inputsNumber--;
				}
			}
		}
		return inputsNumber;
	}

	/**
	 * Only checks that a path is set; a wrong path makes proc.start in getGraph throw an
	 * IOException, which is caught there.
	 */
	private boolean isDotAvailable() {
		if (dotLocation != null && !dotLocation.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * For every activity of every processor, it adds the layer elements for that activity's type
	 * and recurses into nested dataflows. A processor with several activities is modelled once per
	 * activity. Unrecognized and disabled activities are only logged.
	 */
	private void detailProcessorsOnLayers(List<? extends Processor> processors)
			throws IOException {
		for (Processor processor : processors) {

			String processorName = processor.getLocalName();

			for (Activity<?> activity : processor.getActivityList()) {

				LOGGER.debug(processorName + " ["
						+ processor.getActivityList().size() + "] -> "
						+ activity.getClass().getName());

				printPortInformation(processor);
				if (activity instanceof UnrecognizedActivity) {
					LOGGER.error("PROBLEM: UnrecognizedActivity detected! ");
				}
				if (activity instanceof DisabledActivity) {
					LOGGER.error("PROBLEM: DisabledActivity detected! ");
				}

				if (activity instanceof DataflowActivity) {
					DataflowActivity nestedWF = (DataflowActivity) activity;
					detailProcessorsOnLayers(nestedWF.getNestedDataflow()
							.getProcessors());
				}

				// if the execution of the experiment involves usage of external
				// tools, add elements which represent them
				if (activity instanceof ExternalToolActivity) {

					ExternalToolActivityConfigurationBean conf = (ExternalToolActivityConfigurationBean) activity
							.getConfiguration();

					// A tool activity without a configuration or mechanism XML gets no elements.
					if (conf != null && conf.getMechanismXML() != null) {

						String mechanismAsXMLString = conf.getMechanismXML();

						// The "<sshInvocation>" test decides between the external branch, with an
						// SSH interface and an external node, and the local branch, with a Tool
						// artifact.
						if (sshInvocation(mechanismAsXMLString)) {
							processToolActivity(businessFolder,
									infrastructureFolder, applicationFolder,
									relationsFolder,
									workflowApplicationComponent,
									processorProcessMap,
									callToolInvocationFunction, processor,
									processorName, activity, true);
						} else {

							processToolActivity(businessFolder,
									infrastructureFolder, applicationFolder,
									relationsFolder,
									workflowApplicationComponent,
									processorProcessMap,
									callToolInvocationFunction, processor,
									processorName, activity, false);
						}
					}
				}

				if (activity instanceof BeanshellActivity) {

					processBeanshellActivity(infrastructureFolder,
							motivationFolder, applicationFolder,
							relationsFolder, workflowApplicationComponent,
							processorProcessMap, processor, activity);
				}

				if (activity instanceof RESTActivity) {

					processWebServiceActivity(businessFolder,
							infrastructureFolder, applicationFolder,
							relationsFolder, workflowApplicationComponent,
							processorProcessMap,
							callWebServiceApplicationFunction, processor,
							processorName, activity);
				}

				if (activity instanceof WSDLActivity) {

					processWebServiceActivity(businessFolder,
							infrastructureFolder, applicationFolder,
							relationsFolder, workflowApplicationComponent,
							processorProcessMap,
							callWebServiceApplicationFunction, processor,
							processorName, activity);
				}

			}
		}
	}

	/**
	 * Works in three passes over this.dataflow's processors. The first creates a business process,
	 * or a business object for a value processor, with access relations to matching workflow
	 * ports. The second connects the start and end events. The third turns each datalink into
	 * triggering relations, OrJunctions for loops, and a written-then-read business object.
	 */
	public void treatProcessors(List<? extends Processor> processors) {

		// add processors to the model
		for (Processor processor : this.dataflow.getProcessors()) {

			IArchimateElement archimateElement = null;

			// A value processor is drawn in the "Constants Input Ports" group, not as a process
			// step.
			if (ArchiUtils.isValueProcessor(processor)) {

				IBusinessObject valueBusinessObject = ArchiUtils.initElement(
						factory.createBusinessObject(),
						processor.getLocalName(), this.businessFolder,
						this.valueObjects);

				archimateElement = valueBusinessObject;

				processorValueMap.put(processor, valueBusinessObject);

			} else {
				IBusinessProcess process = ArchiUtils.initElement(
						factory.createBusinessProcess(),
						processor.getLocalName(), this.businessFolder,
						this.businessProcesses);

				archimateElement = process;

				// Every process is a part of the parent workflow process.
				ArchiUtils.initRelation(
						factory.createCompositionRelationship(),
						this.parentProcessWorkflow, process, this.relationsFolder,
						this.relations);

				// store process-processor in a map, used for adding triggering
				// dependencies
				processorProcessMap.put(processor, process);
			}

			// create inputs
			for (ProcessorInputPort port : processor.getInputPorts()) {
				// Matching is by name: a port fed by workflow input "seq" gets a read access to
				// every input-port business object named "seq".
				for (IArchimateElement item : ArchiUtils.getElementsByname(port
						.getIncomingLink().getSource().getName(),
						this.inputPorts.getElements())) {

					IAccessRelationship readAccessRelation = ArchiUtils
							.initRelation(
									factory.createAccessRelationship(),
									archimateElement, item,
									this.relationsFolder, this.relations);
					readAccessRelation
							.setAccessType(IAccessRelationship.READ_ACCESS);
				}
			}

			// create outputs
			for (ProcessorOutputPort port : processor.getOutputPorts()) {
				for (Datalink datalink : port.getOutgoingLinks()) {
					// Writes go to every output-port business object whose name equals the
					// datalink's sink name.
					for (IArchimateElement item : ArchiUtils.getElementsByname(
							datalink.getSink().getName(),
							this.outputPorts.getElements())) {

						IAccessRelationship writeAccessRelation = ArchiUtils
								.initRelation(
										factory.createAccessRelationship(),
										archimateElement, item,
										this.relationsFolder, this.relations);
						writeAccessRelation
								.setAccessType(IAccessRelationship.WRITE_ACCESS);
					}
				}
			}
		}

		List<Processor> startingProcessors = findStartingProcessors(dataflow);

		// connect the start event with the processors without precedent processors
		for (Processor processor : startingProcessors) {

			// With a single starting processor, the start event triggers its process directly;
			// with more, one AndJunction is created once and triggers each of them.
			if (startingProcessors.size() <= 1) {

				ArchiUtils.initRelation(
						factory.createTriggeringRelationship(), this.startEvent,
						this.processorProcessMap.get(processor), this.relationsFolder,
						this.relations);

			} else {

				if (this.andJunctionStart == null) {
					this.andJunctionStart = ArchiUtils.initElement(
							factory.createAndJunction(), "AndJunction",
							this.businessFolder, this.businessProcesses);

					ArchiUtils.initRelation(
							factory.createTriggeringRelationship(),
							this.startEvent, this.andJunctionStart,
							this.relationsFolder, this.relations);
				}

				ArchiUtils.initRelation(
						factory.createTriggeringRelationship(),
						this.andJunctionStart,
						this.processorProcessMap.get(processor),
						this.relationsFolder, this.relations);
			}

		}

		List<Processor> endprocessors = findEndProcessors(dataflow);

		// connect the processors without succeeding processors with the end event
		for (Processor processor : endprocessors) {

			// The end side mirrors the start side: one end processor triggers the end event
			// directly, and several share one "EndingAndJunction".
			if (endprocessors.size() <= 1) {

				ArchiUtils.initRelation(
						factory.createTriggeringRelationship(),
						this.processorProcessMap.get(processor),
						this.endEvent, this.relationsFolder,
						this.relations);

			} else {
				if (this.andJunctionEnd == null) {
					this.andJunctionEnd = ArchiUtils.initElement(
							factory.createAndJunction(), "EndingAndJunction",
							this.businessFolder, this.businessProcesses);

					ArchiUtils.initRelation(
							factory.createTriggeringRelationship(),
							this.andJunctionEnd, this.endEvent,
							this.relationsFolder, this.relations);
				}

				// point processor to ending and junction
				ArchiUtils.initRelation(
						factory.createTriggeringRelationship(),
						this.processorProcessMap.get(processor),
						this.andJunctionEnd, this.relationsFolder,
						this.relations);

			}

		}

		// add triggering relationships
		Stack<Processor> processorStack = new Stack<Processor>();

		for (Processor processor : dataflow.getProcessors()) {

			boolean isValueProcessor = ArchiUtils.isValueProcessor(processor);

			for (ProcessorOutputPort processorOutputPort : processor
					.getOutputPorts()) {

				LOGGER.debug("Process processorOutputPort = '"
						+ processorOutputPort.getName() + "'");

				for (Datalink datalink : processorOutputPort.getOutgoingLinks()) {

					EventHandlingInputPort sink = datalink.getSink();

					if (sink instanceof ProcessorInputPortImpl) {

						boolean split = false;

						IOrJunction orJunction = null;

						// detecting loops
						// detecting merging point of the loop
						if ((datalink.getSource().getDepth() - datalink
								.getSink().getDepth()) > 0) {
							split = true;

							orJunction = ArchiUtils.initElement(
									factory.createOrJunction(), "OrJunctionMerge",
									this.businessFolder, this.businessProcesses);
							this.loopsJunctions.put(processor, orJunction);

							processorStack.push(processor);

						}

						// detecting splitting point of the loop
						if ((datalink.getSource().getDepth() - datalink
								.getSink().getDepth()) < 0) {
							split = true;

							orJunction = ArchiUtils.initElement(
									factory.createOrJunction(), "OrJunctionSplit",
									this.businessFolder, this.businessProcesses);
							this.loopsJunctions.put(processor, orJunction);

							if (!processorStack.isEmpty()) {
								Processor startProcessor = processorStack.pop();

								IOrJunction mergeJunction = this.loopsJunctions
										.get(startProcessor);
								IOrJunction splitJunction = this.loopsJunctions
										.get(processor);

								ArchiUtils.initRelation(
										factory.createTriggeringRelationship(),
										splitJunction, mergeJunction,
										this.relationsFolder, this.relations);

								LOGGER.debug("loop detected between ["
										+ startProcessor.getLocalName()
										+ "] --> ["
										+ processor.getLocalName() + "]");
							}
						}

						Processor targetProcessor = ((ProcessorInputPortImpl) sink)
								.getProcessor();

						IBusinessProcess targetProcess = this.processorProcessMap
								.get(targetProcessor);

						// A value processor's business object triggers the target process
						// directly, once per pair, because containsRelation is checked first.
						if (isValueProcessor) {

							// add business object which provides input to the
							// target processor
							IBusinessObject sourceBusinessObject = this.processorValueMap
									.get(processor);

							if (!ArchiUtils.containsRelation(targetProcess,
									sourceBusinessObject, this.relations)) {
								ArchiUtils
										.initRelation(
												factory.createTriggeringRelationship(),
												sourceBusinessObject,
												targetProcess,
												this.relationsFolder,
												this.relations);
							}
						} else {

							IBusinessProcess sourceProcess = this.processorProcessMap
									.get(processor);

							// if a process is triggered by more than one
							// processor, link it with an AndJunction
							if (numberOfTriggringInputProcessors(dataflow,
									processor) > 1
									&& !this.processorInputMap
											.containsKey(processor)) {
								this.processorInputMap.put(processor,
										ArchiUtils.initElement(
												factory.createAndJunction(),
												processor.getLocalName()
														+ "_AND",
												this.businessFolder,
												this.businessProcesses));
							}

							// Several datalinks between the same two processes produce one
							// triggering relation; the first depth-changing link routes it through
							// its OrJunction.
							if (!ArchiUtils.containsRelation(targetProcess,
									sourceProcess, this.relations)) {

								if (split) {
									ArchiUtils.initRelation(
											factory.createTriggeringRelationship(),
											sourceProcess, orJunction,
											this.relationsFolder, this.relations);
									ArchiUtils.initRelation(
											factory.createTriggeringRelationship(),
											orJunction, targetProcess,
											this.relationsFolder, this.relations);
								} else {
									ArchiUtils.initRelation(
											factory.createTriggeringRelationship(),
											sourceProcess, targetProcess,
											this.relationsFolder, this.relations);
								}

								split = false;
							}

							// create business objects for intermediate inputs
							IBusinessObject businessObject = ArchiUtils
									.initElement(
											factory.createBusinessObject(),
											sink.getName(), businessFolder,
											this.businessObjects);
							LOGGER.debug("\t BusinessObject for datalink '"
									+ datalink.getSource().getName() + " -> "
									+ sink.getName() + "' created.");

							// fill in the map for business objects
							if (this.processorObjectMapping.get(processor) == null) {
								this.processorObjectMapping.put(processor,
										new ArrayList<IBusinessObject>());
							}
							this.processorObjectMapping.get(processor).add(
									businessObject);

							// write access
							ArchiUtils.initAccessRelation(
									factory.createAccessRelationship(),
									sourceProcess, businessObject,
									this.relationsFolder, this.relations,
									IAccessRelationship.WRITE_ACCESS);

							// read access
							ArchiUtils.initAccessRelation(
									factory.createAccessRelationship(),
									targetProcess, businessObject,
									this.relationsFolder, this.relations,
									IAccessRelationship.READ_ACCESS);
						}
					}
				}
			}
		}
	}
}
