/*
 * Runs ExtendedOWL.process on a temporary copy of the sample ontology together with a generated
 * CSV report, then reloads the copy with the OWL API to check the result. The report always has a
 * header line and a folder row, plus zero or more file rows built by file(). A file name carries a
 * label in brackets, and that label picks the artifact individual to extend. The tests check the
 * chain of individuals added for a matched artifact, and that reports matching no artifact leave
 * the axioms, or the bytes, unchanged.
 */
package net.telvilix.extractors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLLiteral;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * The ontology extension job on a copy of the sample ontology, whose artifacts are labelled
 * document, image and title.
 */
public class ExtendedOWLTest {

	private static final String ONTOLOGY = "http://example.org/ontologies/document-preview.owl#";

	/**
	 * The column header line plus the row for the run folder, which has ID 1; each file row names
	 * it as parent.
	 */
	private static final String HEADER = "\"ID\",\"PARENT_ID\",\"URI\",\"FILE_PATH\",\"NAME\",\"METHOD\",\"STATUS\",\"SIZE\",\"TYPE\",\"EXT\",\"LAST_MODIFIED\",\"EXTENSION_MISMATCH\",\"MD5_HASH\",\"FORMAT_COUNT\",\"PUID\",\"MIME_TYPE\",\"FORMAT_NAME\",\"FORMAT_VERSION\"\n"
			+ "\"1\",\"\",\"file:/tmp/run/\",\"/tmp/run\",\"run\",\"\",\"Done\",\"\",\"Folder\",\"\",\"2014-05-20T14:32:10\",\"false\",\"\",\"\",\"\",\"\",\"\",\"\"\n";

	/**
	 * The class and property objects held by this instance are the ones the assertions compare
	 * against.
	 */
	private final ExtendedOWL extendedOWL = new ExtendedOWL();

	@Test
	public void extendsLabelledArtifacts() throws Exception {
		File ontologyFile = copyOfSample();
		// "[document]" matches DocumentArtifact and "[image]" matches ImageArtifact.
		extendedOWL.process(ontologyFile, report(file("[document]-1.binary", "fmt/18",
				"Acrobat PDF 1.4 - Portable Document Format")
				+ file("[image]-2.binary", "fmt/11", "Portable Network Graphics")));

		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLOntology ontology = manager.loadOntologyFromOntologyDocument(ontologyFile);
		// Pairs each artifact's local name with the PUID its row carries.
		for (String[] artifact : new String[][] { { "DocumentArtifact", "fmt/18" },
				{ "ImageArtifact", "fmt/11" } }) {
			OWLNamedIndividual individual = manager.getOWLDataFactory().getOWLNamedIndividual(
					IRI.create(ONTOLOGY + artifact[0]));
			// The chain runs file, object characteristics, format, format registry; value()
			// requires exactly one value at each step.
			assertTrue(individual.getTypes(ontology).contains(extendedOWL.PREMIS_FILE_CLASS));
			OWLIndividual characteristics = value(individual, ontology,
					extendedOWL.PREMIS_LINKING_HASOBJECTCHARACTERISTICS);
			assertTrue(characteristics.getTypes(ontology).contains(
					extendedOWL.PREMIS_OBJECTCHAR_CLASS));
			OWLIndividual format = value(characteristics, ontology,
					extendedOWL.PREMIS_LINKING_HASFORMAT);
			assertTrue(format.getTypes(ontology).contains(extendedOWL.PREMIS_FROMAT_CLASS));
			OWLIndividual registry = value(format, ontology,
					extendedOWL.PREMIS_LINKING_HASFORMATREGISTRY);
			assertTrue(registry.getTypes(ontology).contains(extendedOWL.PREMIS_FROMATREGISTRY_CLASS));
			Set<OWLLiteral> keys = registry.getDataPropertyValues(manager.getOWLDataFactory()
					.getOWLDataProperty(ExtendedOWL.PRONOM_REGISTRY_IRI), ontology);
			// For the image row the key must read "info:pronom/fmt/11".
			assertEquals("info:pronom/" + artifact[1], keys.iterator().next().getLiteral());
		}
		OWLNamedIndividual title = manager.getOWLDataFactory().getOWLNamedIndividual(
				IRI.create(ONTOLOGY + "TitleArtifact"));
		// TitleArtifact has no row in the report, so it keeps its single type and gains no object
		// property values.
		assertEquals(1, title.getTypes(ontology).size());
		assertTrue(title.getObjectPropertyValues(ontology).isEmpty());
	}

	@Test
	public void reportsThatExtendNothing() throws Exception {
		// entries that name no artifact: nothing changes, but the ontology is saved
		File ontologyFile = copyOfSample();
		extendedOWL.process(ontologyFile, report(file("[photo]-1.binary", "fmt/4",
				"Graphics Interchange Format")));
		// The file is written back with different bytes, but it holds the same set of axioms.
		assertFalse(FileUtils.contentEquals(sample(), ontologyFile));
		assertEquals(OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(
				sample()).getAxioms(), OWLManager.createOWLOntologyManager()
				.loadOntologyFromOntologyDocument(ontologyFile).getAxioms());

		// the report of an empty folder: the file stays as it was
		ontologyFile = copyOfSample();
		// The header and folder rows alone must leave the file byte for byte as it was.
		extendedOWL.process(ontologyFile, report(""));
		assertArrayEquals(Files.readAllBytes(sample().toPath()),
				Files.readAllBytes(ontologyFile.toPath()));

		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
		// The ontology path does not exist, so Main must log that it cannot find it.
		Main.main(new String[] { "-ont", "target/no-such.owl", "-r",
				report("").getPath() });
		assertTrue(log.toString().contains("Can not find"));
	}

	private static OWLIndividual value(OWLIndividual individual, OWLOntology ontology,
			OWLObjectProperty property) {
		// Fails on no value as well as on several.
		Set<OWLIndividual> values = individual.getObjectPropertyValues(property, ontology);
		assertEquals(1, values.size());
		return values.iterator().next();
	}

	private static File sample() {
		return new File("src/test/resources/sample-ontology.owl");
	}

	private static File copyOfSample() throws Exception {
		// Each test works on a fresh temporary copy, so the sample itself is never changed.
		File copy = File.createTempFile("sample-ontology", ".owl");
		FileUtils.copyFile(sample(), copy);
		return copy;
	}

	/**
	 * @return a DROID CSV report: the header, the folder and the given file lines
	 */
	private static File report(String files) throws Exception {
		File report = File.createTempFile("run", ".droid.csv");
		FileUtils.writeStringToFile(report, HEADER + files, StandardCharsets.UTF_8);
		return report;
	}

	/**
	 * Builds a row with ID 2 and parent 1; the PUID lands in the 15th column and the format name
	 * in the 17th, matching HEADER.
	 */
	private static String file(String name, String puid, String formatName) {
		return "\"2\",\"1\",\"file:/tmp/run/" + name + "\",\"/tmp/run/" + name + "\",\"" + name
				+ "\",\"Signature\",\"Done\",\"15\",\"File\",\"binary\",\"2014-05-20T14:32:10\",\"true\",\"\",\"1\",\""
				+ puid + "\",\"\",\"" + formatName + "\",\"\"\n";
	}
}
