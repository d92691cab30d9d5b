/*
 * Loads an OWL ontology, reads and filters a report CSV through ProvenanceAccessClient, and
 * matches each entry against the direct Artifact individuals by literal annotation. For every
 * match it adds a File type to the individual and a chain of new individuals and axioms: object
 * characteristics, format, format registry and an "info:pronom/<PUID>" literal. If any entries
 * survive filtering, it then saves the ontology back to its source. process must run first,
 * because it sets the manager, ontology and factory fields that updateOWL and linkIndividuals
 * read.
 */
package net.telvilix.extractors;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.telvilix.extractors.provenance.ProvenanceAccessClient;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AddAxiom;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAnnotation;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassAssertionAxiom;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.reasoner.ConsoleProgressMonitor;
import org.semanticweb.owlapi.reasoner.InferenceType;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerConfiguration;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.semanticweb.owlapi.reasoner.SimpleConfiguration;
import org.semanticweb.owlapi.reasoner.structural.StructuralReasonerFactory;
import org.semanticweb.owlapi.vocab.OWL2Datatype;

public class ExtendedOWL {

	/**
	 * Created per process call; its readCSV and filterEntries supply provenanceEntries.
	 */
	private ProvenanceAccessClient provenanceAccessClient;
	private List<CSVEntry> provenanceEntries;

	/**
	 * These three are assigned only in process; updateOWL and linkIndividuals read them, so both
	 * need process to have loaded an ontology first.
	 */
	private OWLOntologyManager owlManager;
	private OWLOntology ontology;
	private OWLDataFactory owlDataFactory;

	/**
	 * Passed to every object property assertion so the links carry no annotations of their own.
	 */
	private Set<OWLAnnotation> EMPTY_OWL_ANNOTATIONS = Collections
			.<OWLAnnotation> emptySet();

	private Logger logger = LogManager.getLogger("ExtendedOWL");

	// PREMIS == Library of Congress
	final IRI IRI_PREMIS = IRI
			.create("http://ontology-host.example/users/exampleuser/ontologies/Premis/premis.owl");

	/**
	 * Class whose direct instances are matched against report entries in process.
	 */
	final IRI IRI_ARTIFACT = IRI
			.create("http://timbus.teco.edu/ontologies/DIO.owl#Artifact");

	// PREMIS Annotation (PREMIS -> SWO)
	final OWLObjectProperty PREMIS_LINKING_SOURCE_OBJECTPROPERTY = OWLManager
			.getOWLDataFactory().getOWLObjectProperty(
					IRI.create(IRI_PREMIS.toString() + "#",
							"linkingSourceObject"));

	/**
	 * Each PREMIS term here is the IRI_PREMIS document IRI plus "#" and a local name, e.g.
	 * "...premis.owl#hasFormat".
	 */
	final OWLObjectProperty PREMIS_LINKING_HASOBJECTCHARACTERISTICS = OWLManager
			.getOWLDataFactory().getOWLObjectProperty(
					IRI.create(IRI_PREMIS.toString() + "#",
							"hasObjectCharacteristics"));

	final OWLObjectProperty PREMIS_LINKING_HASFORMAT = OWLManager
			.getOWLDataFactory().getOWLObjectProperty(
					IRI.create(IRI_PREMIS.toString() + "#", "hasFormat"));

	final OWLObjectProperty PREMIS_LINKING_HASFORMATREGISTRY = OWLManager
			.getOWLDataFactory().getOWLObjectProperty(
					IRI.create(IRI_PREMIS.toString() + "#",
							"hasFormatRegistry"));

	final OWLClass PREMIS_OBJECTCHAR_CLASS = OWLManager.getOWLDataFactory()
			.getOWLClass(
					IRI.create(IRI_PREMIS.toString() + "#",
							"ObjectCharacteristics"));

	final OWLClass PREMIS_FROMAT_CLASS = OWLManager.getOWLDataFactory()
			.getOWLClass(
					IRI.create(IRI_PREMIS.toString() + "#", "Format"));

	final OWLClass PREMIS_FROMATREGISTRY_CLASS = OWLManager.getOWLDataFactory()
			.getOWLClass(
					IRI.create(IRI_PREMIS.toString() + "#", "FormatRegistry"));

	final OWLClass PREMIS_OBJECTCHAR_PROPERTY = OWLManager.getOWLDataFactory()
			.getOWLClass(
					IRI.create(IRI_PREMIS.toString() + "#",
							"hasObjectCharacteristics"));

	final OWLClass PREMIS_FILE_CLASS = OWLManager.getOWLDataFactory()
			.getOWLClass(IRI.create(IRI_PREMIS.toString() + "#", "File"));

	// Further PREMIS DataProperties
	// OBJ_FormatRegistry.hasFormatRegistryKey
	// rdfs:Literal -> info:pronom/<PUID>
	public static final String PRONOM_REGISTRY_URI = "http://www.loc.gov/premis/rdf/v1#hasFormatRegistryKey";
	/**
	 * Unlike the PREMIS constants, this data property uses its own full URI rather than the
	 * IRI_PREMIS namespace.
	 */
	public static final IRI PRONOM_REGISTRY_IRI = IRI
			.create(PRONOM_REGISTRY_URI);

	/**
	 * Raises this class's log4j logger to DEBUG so the per-entry debug line in process is emitted.
	 */
	public ExtendedOWL() {
		logger.setLevel(Level.DEBUG);
	}

	/**
	 * Runs process once on two fixed local files; both checked exceptions propagate and end the
	 * program.
	 */
	public static void main(String[] args) throws OWLOntologyCreationException,
			OWLOntologyStorageException {

		File ontologyFile = new File(
				"C:\\Users\\exampleuser\\Documents\\GeneratedOWLs\\MusicClassification.owl");
		File droidCSVReport = new File(
				"C:\\Users\\exampleuser\\Desktop\\tmp\\myDroidFile.droid.csv");

		ExtendedOWL extendOWL = new ExtendedOWL();
		extendOWL.process(ontologyFile, droidCSVReport);
	}

	/**
	 * Loads the ontology, reads and filters the report, extends matching individuals and saves.
	 * The fields set here stay on the instance, so a second call replaces them.
	 */
	public void process(File ontologyFile, File droidCSVReport)
			throws OWLOntologyCreationException, OWLOntologyStorageException {

		// Checked before anything is loaded, so a null argument leaves no state set.
		if (ontologyFile == null || droidCSVReport == null) {
			throw new IllegalArgumentException(
					"Either 'ontologyFile' or 'droidCSVReport' file is null.");
		}

		// Init OWLOntologyManager
		owlManager = OWLManager.createOWLOntologyManager();
		// Load last generated OWL ontology based on what to extend
		ontology = owlManager.loadOntologyFromOntologyDocument(ontologyFile);
		// Create data factory
		owlDataFactory = owlManager.getOWLDataFactory();

		// Get data from Droid report for given ontology
		provenanceAccessClient = new ProvenanceAccessClient();
		provenanceEntries = provenanceAccessClient.filterEntries(provenanceAccessClient.readCSV(droidCSVReport));
		// An empty filtered list logs an error and returns before the ontology is extended or
		// saved.
		if (provenanceEntries.isEmpty()) {
			logger.error("ERROR: Stop processing due to an empty provenance entry list.");
			return;
		}

		// Processing and saving happen only when loading produced an ontology; otherwise the
		// method ends without logging.
		if (ontology != null) {
			logger.info("Start processing ...");
			// Create Reasoner
			OWLReasonerFactory reasonerFactory = new StructuralReasonerFactory();
			ConsoleProgressMonitor progressMonitor = new ConsoleProgressMonitor();
			OWLReasonerConfiguration config = new SimpleConfiguration(
					progressMonitor);
			// The structural reasoner answers from asserted axioms; the empty type array below
			// names no particular inference to precompute.
			OWLReasoner reasoner = reasonerFactory.createReasoner(ontology,
					config);
			// Let the reasoner do the magic
			reasoner.precomputeInferences(new InferenceType[0]);

			// Update ontology to contains any new 'knowledge' of the droid
			// process
			/*
			 * The target ontology is PREMIS
			 * 
			 * Target mapping
			 * 
			 * Droid CSV entry to new information model (new individuals and
			 * their class assignments)
			 * 
			 * owl:Individual type PREMIS:File
			 * # PREMIS:hasObjectCharacteristics
			 * :ObjectCharacteristics([Name]Characteristics)
			 * 
			 * :ObjectCharacteristics([Name]Characteristics) -> type ->
			 * PREMIS:ObjectCharacteristics
			 * :ObjectCharacteristics([Name]Characteristics) ->
			 * PREMIS:hasFormat :Format([FormatName])
			 * 
			 * :Format([FormatName]) -> type -> PREMIS:Format
			 * :Format([FormatName]) -> PREMIS:hasFormatRegistry
			 * :FormatRegistry(PronomRegistry[Name])
			 * 
			 * :FormatRegistry(PronomRegistry[Name]) -> type ->
			 * PREMIS:FormatRegistry :FormatRegistry(PronomRegistry[Name])
			 * -> PREMIS:hasFormatRegistryKey info:pronom/PUID
			 */

			// Query the DIO:Artifact individuals to be attached with the
			// individuals generated from the droid report
			OWLClass artifact = owlDataFactory.getOWLClass(IRI_ARTIFACT);
			// Passing true asks for direct instances only, so individuals typed only through a
			// subclass of Artifact are not returned.
			NodeSet<OWLNamedIndividual> individualsNodeSet = reasoner
					.getInstances(artifact, true);
			// getFlattened merges all nodes, including equivalent individuals, into one set.
			Set<OWLNamedIndividual> individuals = individualsNodeSet
					.getFlattened();

			// Every entry is tested against every individual, so one entry can extend several
			// individuals and one individual can receive several entries. Cost grows as entries
			// times individuals.
			for (CSVEntry entry : provenanceEntries) {
				for (OWLNamedIndividual ind : individuals) {
					// A match needs some literal annotation equal to the bracket-trimmed NAME and
					// a PUID that is non-empty after quote stripping. For NAME "a.mp3" and a
					// stored PUID of "\"\"", the entry is skipped.
					if (hasAnnotationValue(ind, ontology, entry.getNAME()) && entry.getPUID()!=null && !entry.getPUID().isEmpty()) {
						logger.debug("Entry = " + entry.toString());
						logger.info("Found individual ("+ ind.getIRI()+ ") which has to be extended with PUID ("+ entry.getPUID() + ")");
						updateOWL(ind, entry);
					}
				}
			}

			logger.info("Update existing ontolgy ("+ontologyFile.getAbsolutePath()+")");					
			// Writes back to the document the ontology was loaded from, replacing the content of
			// ontologyFile with the extended axioms.
			owlManager.saveOntology(ontology);		
		}
	}

	/**
	 * Adds a File type to ind and the chain File -> ObjectCharacteristics -> Format ->
	 * FormatRegistry -> PUID literal. Individual IRIs are "#" plus a name, so entries sharing a
	 * NAME or FORMAT_NAME reuse the same individual. For NAME "a b.mp3" the IRIs are
	 * "#a_b.mp3Characteristics" and "#PronomRegistry[a_b.mp3]".
	 */
	private void updateOWL(OWLNamedIndividual ind, CSVEntry entry) {
		// Axioms are queued and applied together at the end, except that linkIndividuals already
		// applies one copy of each link before returning its own.
		Queue<AddAxiom> changes = new LinkedList<AddAxiom>();
//		  owl:Individual type PREMIS:File
		// INFO: Assuming that the artifact found is a File
		OWLClassAssertionAxiom swoClassAxiom_File = owlDataFactory.getOWLClassAssertionAxiom(
					PREMIS_FILE_CLASS, ind);
		// Asserted without checking existing types, so an individual matched by several entries
		// gets the same File assertion each time, which the ontology holds only once.
		changes.add(new AddAxiom(ontology, swoClassAxiom_File));		
//			:ObjectCharacteristics([Name]Characteristics)
		// IRI: [Name]Characteristics
		OWLNamedIndividual swoIndividual_ObjectCharacteristics = owlDataFactory.getOWLNamedIndividual(IRI.create("#",
				replaceWhitespace(entry.getNAME()) + "Characteristics"));
//		  ObjectCharacteristics([Name]Characteristics) -> type -> PREMIS:ObjectCharacteristics
		OWLClassAssertionAxiom swoClassAxiom_ObjectCharacteristics = owlDataFactory.getOWLClassAssertionAxiom(
				PREMIS_OBJECTCHAR_CLASS, swoIndividual_ObjectCharacteristics);
		// IRI.create with namespace "#" yields a relative IRI, not one under the ontology's own
		// IRI.
		changes.add(new AddAxiom(ontology, swoClassAxiom_ObjectCharacteristics));
//		  :File -> PREMIS:hasObjectCharacteristics :ObjectCharacteristics([Name]Characteristics)
		changes.add(linkIndividuals(PREMIS_LINKING_HASOBJECTCHARACTERISTICS, ind,  swoIndividual_ObjectCharacteristics));
//		  :Format([FormatName])
		// IRI: [FormatName]
		OWLNamedIndividual swoIndividual_Format = owlDataFactory.getOWLNamedIndividual(IRI.create("#", replaceWhitespace(entry.getFORMAT_NAME())));
//		  :Format([FormatName]) -> type -> PREMIS:Format
		OWLClassAssertionAxiom swoClassAxiom_Format = owlDataFactory.getOWLClassAssertionAxiom(PREMIS_FROMAT_CLASS, swoIndividual_Format);
		// Entries sharing FORMAT_NAME reuse this Format individual, so it collects one
		// hasFormatRegistry link per distinct NAME linked to it.
		changes.add(new AddAxiom(ontology, swoClassAxiom_Format));
//		  :ObjectCharacteristics([Name]Characteristics) -> PREMIS:hasFormat :Format([FormatName])
		changes.add(linkIndividuals(PREMIS_LINKING_HASFORMAT, swoIndividual_ObjectCharacteristics,  swoIndividual_Format));
//		  :FormatRegistry(PronomRegistry[Name])
		// IRI: PronomRegistry[Name]
		OWLNamedIndividual swoIndividual_FormatRegistry = owlDataFactory.getOWLNamedIndividual(IRI.create("#", "PronomRegistry[" + replaceWhitespace(entry.getNAME()) + "]"));
//		  :FormatRegistry(PronomRegistry[Name]) -> type -> PREMIS:FormatRegistry
		OWLClassAssertionAxiom swoClassAxiom_FormatRegistry = owlDataFactory.getOWLClassAssertionAxiom(PREMIS_FROMATREGISTRY_CLASS, swoIndividual_FormatRegistry);
		changes.add(new AddAxiom(ontology, swoClassAxiom_FormatRegistry));
//		  :Format([FormatName]) -> PREMIS:hasFormatRegistry :FormatRegistry(PronomRegistry[Name])
		changes.add(linkIndividuals(PREMIS_LINKING_HASFORMATREGISTRY, swoIndividual_Format,  swoIndividual_FormatRegistry));		
//		  :FormatRegistry(PronomRegistry[Name]) -> pronom/<puid>
		// INFO: Nothing else then only add the PUID as Literal to once created individual
		OWLDataProperty owlp = owlDataFactory.getOWLDataProperty(PRONOM_REGISTRY_IRI);
		// The key is the fixed prefix plus the quote-stripped PUID, e.g. PUID "x/1" gives
		// "info:pronom/x/1", typed as rdfs:Literal.
		OWLLiteral owlLiteral = owlDataFactory.getOWLLiteral("info:pronom/" + entry.getPUID(), OWL2Datatype.RDFS_LITERAL);
		OWLDataPropertyAssertionAxiom addProp = owlDataFactory.getOWLDataPropertyAssertionAxiom(owlp, swoIndividual_FormatRegistry, owlLiteral);
		changes.add(new AddAxiom(ontology, addProp));

		// INFO: Save generated individuals
		for (AddAxiom addAxiom : changes) {
			// Applied in queue order; each change goes to the ontology loaded by process.
			owlManager.applyChange(addAxiom);
		}
	}
	

	/**
	 * Scans annotations of any property on the individual within the given ontology. Only literal
	 * values count, compared exactly and case-sensitively, so IRI or anonymous values never match
	 * and a null value returns false.
	 */
	private boolean hasAnnotationValue(OWLNamedIndividual owlNamedIndividual,
			OWLOntology ontology, String value) {
		for (OWLAnnotation annotation : owlNamedIndividual
				.getAnnotations(ontology)) {
			if (annotation.getValue() instanceof OWLLiteral) {
				OWLLiteral literal = (OWLLiteral) annotation.getValue();
				if (literal.getLiteral().equals(value)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the assertion and adds it to the ontology at once, then builds an equal assertion and
	 * returns it wrapped in an AddAxiom for the caller to queue. Applying that returned change
	 * adds nothing new.
	 */
	private AddAxiom linkIndividuals(OWLObjectProperty objectProperty, OWLIndividual source, OWLIndividual target) {
		
		OWLObjectPropertyAssertionAxiom linkingSourceObjectPropertyAxiom = owlDataFactory.getOWLObjectPropertyAssertionAxiom(
				objectProperty, source, target, EMPTY_OWL_ANNOTATIONS);
		owlManager.applyChange(new AddAxiom(ontology, linkingSourceObjectPropertyAxiom));

		// INFO: source to target annotation -> outcome is source precondition
		// is target
		OWLObjectPropertyAssertionAxiom linkingOutcomeObjectPropertyAxiom = owlDataFactory.getOWLObjectPropertyAssertionAxiom(
				objectProperty, source, target, EMPTY_OWL_ANNOTATIONS);
		
		return new AddAxiom(ontology, linkingOutcomeObjectPropertyAxiom);
	}
	
	/**
	 * Replaces only the space character with underscores, so "a b.mp3" becomes "a_b.mp3" while
	 * tabs and other whitespace stay. A null input throws NullPointerException.
	 */
	private String replaceWhitespace(String original) {
		return original.replace(" ", "_");
	}
}
