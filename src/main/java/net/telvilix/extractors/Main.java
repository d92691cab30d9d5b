package net.telvilix.extractors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

import net.sf.taverna.raven.appconfig.ApplicationUserHome;
import net.telvilix.extractors.provenance.ProvenanceAccessClient;
import net.telvilix.extractors.provenance.ProvenanceAccessEntry;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Command line argument parser.
 *
 */

public class Main {
	private static Logger LOGGER = LogManager.getLogger("Main");
	/**
	 * This main class is the run configuration for the extractor.
	 * 
	 * @param args
	 *            -o <path to the archimate output file>
	 *            -i <path to the t2flow input file>
	 *            --dependency-dir <dependency directory (optional|otherwise default taverna location will be used)>
	 *            -d, --droid <droidOutputFile> (provenance access lookup, the workflow ID is read from the console)
	 *            -cr <droidOuputFile for CSV report creation>
	 *            -ont <path to the ontology file>
	 *            -r <CSV-DROID-Report-FilePath associated with the workflow>
	 */
	public static void main(String[] args) {
		// Setup logger
		LOGGER.setLevel(Level.INFO);
		
		try {
			CommandLineParser parser = new GnuParser();
			HelpFormatter helpFormater = new HelpFormatter();
			// Establishing command line parsing
			try {
				CommandLine parse = parser.parse(createOptions(), args);
				if (parse.getOptions().length > 0) {
					// The properties file is read from the working directory. If it is missing,
					// the error is logged and an empty Properties is returned, so every value
					// below is null.
					Properties props = loadProperties();
					// load path informations to taverna
					String tavernaLibPath = props.getProperty("taverna.libpath");
					String tavernaVersion = props
							.getProperty("taverna.version");
					String dotExeLocation = props.getProperty("dot.exe.location");
					String tavernaT2DatabasePath = props.getProperty("taverna.t2Database.path");

					// START: Generation of Archimate file
					if (parse.hasOption("i") && parse.hasOption("o")) {
						// name of the archimate output file
						String archimateOutputPath = parse.getOptionValue("o");
						// name of the t2flow file
						String inputFileName = parse.getOptionValue("i");
						// location of the taverna dependencies

						if (parse.hasOption("dependency-dir")) {
							tavernaLibPath = parse.getOptionValue("dependency-dir");
						} else {
							File homeDir = new ApplicationUserHome(
									tavernaVersion).getAppUserHome();
							// If no user home is found, the library path stays the value from the
							// properties file.
							if (homeDir != null) {
								String libDir = homeDir.getAbsolutePath()
										+ File.separator + "lib";
								LOGGER.debug("Argument for dependencyDir has not been used. Taverna default directory is used instead ["+libDir+"]");
								tavernaLibPath = libDir;
							}
						}
						
						// check if verbose is used
						TavernaExtractor extractor = null;

						if (parse.hasOption("v")) {
							extractor = new TavernaExtractor(true);
						} else {
							extractor = new TavernaExtractor(false);
						}
						
						// set parameters
						TavernaExtractor.setArchimateOutputPath(archimateOutputPath);
						TavernaExtractor.setInputFileName(inputFileName);
						TavernaExtractor.setTavernaLibPath(tavernaLibPath);
						TavernaExtractor.setDotLocation(dotExeLocation);
						TavernaExtractor.setTavernaT2DatabasePath(tavernaT2DatabasePath);
						// run the extraction process
						extractor.process();
					}
					// END: Generation of Archimate file
					
					// START: get provenance data of a workflow
					if (parse.hasOption("droid")) {
						ProvenanceAccessClient pac;
						// An empty configured path counts as unset, and the client then falls back
						// to its default database location.
						if(tavernaT2DatabasePath != null && !tavernaT2DatabasePath.isEmpty()){
							pac = new ProvenanceAccessClient(tavernaT2DatabasePath);
						} else {
							pac = new ProvenanceAccessClient();
						}
						// Each call to listAllWorkflowsReadable queries the database again and
						// rewrites the map from key 0. The keys printed here are the numbers the
						// user types in below.
						System.out.println("===== [ID] | [Workflow Name (Timestamp)] ===== | "+pac.listAllWorkflowsReadable().size()+" entries found.");
						for (Map.Entry<Integer, ProvenanceAccessEntry> entry : pac.listAllWorkflowsReadable().entrySet()){
							System.out.println("["+entry.getKey()+"] "+entry.getValue().printToConsole());
						}
						
						if (parse.getOptionValue("droid") != null) {
							String input = readLine("Your choice: ");
							String filePath = parse.getOptionValue("droid");
							try {
								// Any integer parses, including negative ones. A number that is
								// not among the listed keys makes processWorkflow throw, and the
								// outer catch logs it.
								Integer id = Integer.parseInt(input);
								pac.processWorkflow(id,filePath);
							} catch (NumberFormatException e){
								System.out.println("Your input '"+input+"' was not a valid number. Process stopped.");
							}
						}
					}
					// END: get provenance data of workflow

					// START: create a CSV Report out of an DROID profile
					if(parse.hasOption("cr")){
						String droidProfileFile = parse.getOptionValue("cr");
						if(droidProfileFile != null){
							ProvenanceAccessClient pac;
							if(tavernaT2DatabasePath != null && !tavernaT2DatabasePath.isEmpty()){
								pac = new ProvenanceAccessClient(tavernaT2DatabasePath);
							} else {
								pac = new ProvenanceAccessClient();
							}
							pac.generateReport(new File(droidProfileFile));
						}
					}
					// END: create a CSV Report out of DROID profile
					
					// START: Generate new Clustered Ontology
					if (parse.hasOption("ont") && parse.hasOption("r")) {
						LOGGER.debug("Start extending ontology ...");
						File ontology = null;
						File report = null;
						String ontologyFilePath = parse.getOptionValue("ont");
						String reportFilePath = parse.getOptionValue("r");
						
						if(ontologyFilePath != null){
							ontology = new File(ontologyFilePath);
						}
						if(reportFilePath != null){
							report = new File(reportFilePath);
						}
						if (!ontology.exists() || !report.exists()) {
							LOGGER.error("ERROR: Can not find either onotoly file ("+ontologyFilePath+") or ("+reportFilePath+").");
							} else {
								LOGGER.debug("ontology file = " + ontology.getAbsolutePath());
								LOGGER.debug("report file = " + report.getAbsolutePath());
								ExtendedOWL additionalFeatureClass = new ExtendedOWL();
								additionalFeatureClass.process(ontology,report);
						}
					}
					// END: Generate a new Clustered Ontology.
				} else {
					// Run time arguments were not passed so Print help instructions
					System.out.println("Incorrect arguments. ");
					helpFormater.printHelp("TavernaExtractor", createOptions());
					// Only a call without any options exits with status 1. A parse error just
					// returns, and other failures are logged by the outer catch.
					System.exit(1);
				}
			} catch (ParseException exp) {
				helpFormater.printHelp("TavernaExtractor", createOptions());
				LOGGER.error("ERROR: Wrong usage:" + exp.getMessage());
				return;
			}
		} catch (Exception e){
			LOGGER.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Defines arguments for the extractor.
	 * 
	 * @return option object which specifies the possible passable opions
	 */
	@SuppressWarnings("static-access")
	private static Options createOptions() {
		Options options = new Options();

		// archimate output file
		OptionBuilder
				.withDescription("Specifies the archimate (output) file.");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("output-file");
		options.addOption(OptionBuilder.create("o"));

		// t2flow input file
		OptionBuilder.withDescription("Specifies the taverna t2flow (input) file.");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("input-file");
		options.addOption(OptionBuilder.create("i"));

		// dependency directory (has a default)
		OptionBuilder.withDescription("Workflow dependencies directory.");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("dependency-dir");
		options.addOption(OptionBuilder.create());
		
		// DROID identification for port binding values
		OptionBuilder.withDescription("Running DROID identification with ID as parameter.");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("droid");
		options.addOption(OptionBuilder.create("d"));
		
		// Generate CSV-Report out of DROID profile
		OptionBuilder.withDescription("Generate CSV Report out of DROID profile.");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("create-report");
		options.addOption(OptionBuilder.create("cr"));
		
		// if set together with -r an existing ontology will be enhanced with additional classes
		OptionBuilder.withDescription("The ontology file");
		OptionBuilder.withArgName("\\path\\to\\myOntology.owl");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("ontology-file");
		options.addOption(OptionBuilder.create("ont"));
		
		// used together with -ont to pass the report
		OptionBuilder.withDescription("output file");
		OptionBuilder.withArgName("\\path\\to\\myDroidCSVreportFile.droid.csv");
		OptionBuilder.hasArg();
		OptionBuilder.withLongOpt("reportFile");
		options.addOption(OptionBuilder.create("r"));
		
		// This is a flag without an argument; main only checks whether it is present.
		OptionBuilder.withDescription("verbose mode one");
		OptionBuilder.withLongOpt("verbose");
		options.addOption(OptionBuilder.create("v"));

		return options;
	}

	/**
	 * Reads a line from the command line.
	 * 
	 * @param format
	 * @param args
	 * @return the input
	 * @throws IOException
	 */
	private static String readLine(String format, Object... args) throws IOException {
	    // System.console() is null when no interactive console is attached, for example with
	    // redirected input. In that case the prompt goes to standard output and the answer is read
	    // from standard input.
	    if (System.console() != null) {
	        return System.console().readLine(format, args);
	    }
	    // The prompt is used as a format string, so a '%' in it is interpreted by String.format.
	    System.out.print(String.format(format, args));
	    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
	    return reader.readLine();
	}

	/**
	 * Loads properties configuration from the TavernaExtractor.properties file
	 * 
	 * @return the loaded properties file.
	 */
	private static Properties loadProperties() {
		Properties prop = new Properties();
		try (InputStream input = new FileInputStream("TavernaExtractor.properties")) {
			// load a properties file
			prop.load(input);
			LOGGER.debug("Load properties successfully.");
		} catch (IOException io) {
			LOGGER.error(io.getMessage());
			io.printStackTrace();
		}
		return prop;
	}
	
}
