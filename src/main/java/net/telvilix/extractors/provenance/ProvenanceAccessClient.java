package net.telvilix.extractors.provenance;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.bean.ColumnPositionMappingStrategy;
import au.com.bytecode.opencsv.bean.CsvToBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.sf.taverna.raven.appconfig.ApplicationUserHome;
import net.sf.taverna.t2.invocation.InvocationContext;
import net.sf.taverna.t2.provenance.api.ProvenanceAccess;
import net.sf.taverna.t2.provenance.api.ProvenanceConnectorType;
import net.sf.taverna.t2.provenance.connector.ProvenanceConnector;
import net.sf.taverna.t2.provenance.lineageservice.utils.PortBinding;
import net.sf.taverna.t2.provenance.lineageservice.utils.ProvenanceProcessor;
import net.sf.taverna.t2.provenance.lineageservice.utils.WorkflowRun;
import net.sf.taverna.t2.reference.ExternalReferenceSPI;
import net.sf.taverna.t2.reference.Identified;
import net.sf.taverna.t2.reference.ReferenceServiceException;
import net.sf.taverna.t2.reference.ReferenceSet;
import net.sf.taverna.t2.reference.T2Reference;
import net.sf.taverna.t2.reference.ValueCarryingExternalReference;
import net.telvilix.extractors.CSVEntry;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ProvenanceAccessClient {
	
	private static Logger LOGGER = LogManager.getLogger("ProvenanceAccessClient");
	private final String TAVERNA_VERSION = "2.4.0";
	private final String defaultPathToDerbyDatabase = new ApplicationUserHome("taverna-"+TAVERNA_VERSION).getAppUserHome()+File.separator+"t2-database";
	private String t2Databasepath;
	private Map<Integer, ProvenanceAccessEntry> workflowMap = new HashMap<>();
	
	private DerbyProvenanceClient derbyClient; 
	private InvocationContext ic ;
	private ProvenanceAccess pa; 
	private ProvenanceConnector pc; 
	
	private boolean setupAlreadyCalled = false;
	
	/**
	 * Constructor.
	 */
	public ProvenanceAccessClient(){
		// The logger is static, so this raises the level for every instance, not just this one.
		LOGGER.setLevel(Level.DEBUG);
		t2Databasepath = defaultPathToDerbyDatabase;
	}
	
	/**
	 * Constructor with path to user specific DERBY Provenance Database 
	 * @param t2Databasepath the absolute path to the user specific DERBY database. 
	 */
	public ProvenanceAccessClient(String t2Databasepath) {
		// this() first sets the default database path, which is then replaced here.
		this();
		this.t2Databasepath = t2Databasepath;
	}

	/**
	 * Defines values to startup the process.
	 */
	public void setUp(){
		// The flag is set only when setup succeeds, so a failed setup is tried again on the next
		// call.
		if(setupAlreadyCalled){
			return;
		}
		derbyClient = new DerbyProvenanceClient(t2Databasepath);
		try{
			derbyClient.setUp(ProvenanceConnectorType.DERBY);
			ic = derbyClient.getInvocationContext();
			pa = derbyClient.getProvenanceAccess();
			pc = pa.getProvenanceConnector();
			setupAlreadyCalled = true;
		}catch (Exception e){
			LOGGER.error("ERROR: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Getter for {@link ProvenanceAccess}
	 * @return the provenance access, or null if {@link #setUp()} has not run successfully
	 */
	public ProvenanceAccess getProvenanceAccess(){
		return this.pa;
	}
	
	/**
	 * Process the provenance data from the Derby database with given workflow Id   
	 * @param id the internal ID of the workflow as listed by {@link #listAllWorkflowsReadable()}
	 * @param droidOutputFilePath the path to the droid analysis output file which were created. 
	 * @throws ProvenanceAccessException
	 * @throws ReferenceServiceException
	 * @throws SQLException
	 * @throws IOException
	 */
	public void processWorkflow(Integer id, String droidOutputFilePath) throws ProvenanceAccessException, ReferenceServiceException, SQLException, IOException{
		if(id == null){
			throw new IllegalArgumentException("ID must not be null");
		}
		if(droidOutputFilePath == null || droidOutputFilePath.isEmpty()){
			throw new IllegalArgumentException("Problems accessing the DROID output file at "+droidOutputFilePath);
		}
		// create droidOuputFile
		File droidOutputFile = new File(droidOutputFilePath);
		
		// The DROID output file is created empty up front and handed to DROID as the profile path
		// with -p below.
		if(!droidOutputFile.exists()){
			droidOutputFile.createNewFile();
			LOGGER.debug("DROID profile file successfully created! "+droidOutputFile.exists());
		} else {
			LOGGER.debug("DROID profile file already exists! File will be overwritten.");
		} 
			
		setUp();
		// workflowMap is filled only by listAllWorkflowsReadable, so that method must run on this
		// same instance first; otherwise every id is unknown. The empty output file created above
		// is deleted again here.
		ProvenanceAccessEntry entry = workflowMap.get(id);
		if(entry == null){
			droidOutputFile.delete();
			throw new ProvenanceAccessException("ERROR: No entry found for ID "+id+".");
		}
		String workflowRunID = entry.getWorkflowRunId();
		String workflowID = entry.getWorkflowId();
		LOGGER.info("Get provenance data for workflow [ID = "+workflowID+"] and run [ID = "+workflowRunID+"].");
		
		// build file name
		String fileName = new String();
		
		// creating temporary directory
		Path tempDir = Files.createTempDirectory("workflowRunID-"+workflowRunID+"-");
		
		// get all defined processor for workflow
		List<ProvenanceProcessor> provenanceProcesor = pa.getProcessorsForWorkflowID(workflowID);
		LOGGER.debug("Following processor are found");
		for(ProvenanceProcessor processor : provenanceProcesor){
			LOGGER.debug("\t '"+processor.getProcessorName()+"'");
		}
		
		// query constraints as HashMap
		HashMap<String,String> queryConstraints = new HashMap<String,String>();
		// This returns bindings of every run of the workflow. The check below keeps only those
		// from the selected run.
		queryConstraints.put("V.workflowId",workflowID);
		
		// process all port bindings for given workflow run id
		for (PortBinding binding : pa.getPortBindings(queryConstraints)){
			LOGGER.debug("Found binding for port= "+binding.getPortName());
			String workflowRunIDBinding = binding.getWorkflowRunId();
			T2Reference ref = null;
			// check if workflow run id matches the selected entry
			if(workflowRunIDBinding.equals(workflowRunID)){
				
				// populate ref with content out of the Derby DB for given binding
				try{
					ref = ic.getReferenceService().referenceFromString(binding.getValue());
				} catch (ReferenceServiceException rse){
					LOGGER.debug("\t Error trying to fetch T2Reference ("+binding.getValue()+") from t2-database ("+t2Databasepath+"). No further treatment.");
					continue;
				}
				
				// resolve reference to the ReferenceSet
				Identified identified = pc.getReferenceService().resolveIdentifier(ref, null, ic);
				
				// processing referenceSet
				if (identified instanceof ReferenceSet) {
					ReferenceSet referenceSet = (ReferenceSet) identified;
					//processing external references to get access to the actual content
					Set<ExternalReferenceSPI> externalReferences = referenceSet.getExternalReferences();
					for (ExternalReferenceSPI externalReference : externalReferences) {
						
						// create temp file for every port binding
						if (externalReference instanceof ValueCarryingExternalReference<?>) {
							ValueCarryingExternalReference<?> vcer = (ValueCarryingExternalReference<?>) externalReference;
							
							// treat Strings as possible file paths or URLs
							if(String.class.isAssignableFrom(vcer.getValueType())){
								String possibleFilePath = (String)vcer.getValue();
								
								// checking if value is file path then create temp copy
								File file = isFile(possibleFilePath);
								if(file != null){
									LOGGER.debug("\t Found file ("+file.getPath()+") for port= "+binding.getPortName());
									fileName += "["+binding.getPortName()+"]-";
									File tmpFile = File.createTempFile(fileName, ".file", tempDir.toFile());
									
									// copy file
									FileUtils.copyFile(file,tmpFile);
									fileName = "";
								}
								
								// checking of String is referencing a valid URL
								URL url = isURL(possibleFilePath);
								if (url != null) {
									LOGGER.debug("\t Found valid URL ("+possibleFilePath+") for port = "+binding.getPortName());
									fileName += "["+binding.getPortName()+"]-";
									File content = File.createTempFile(fileName, ".url", tempDir.toFile()); 
	
									// copy files from URL to local temporary file
									FileUtils.copyURLToFile(url, content);
									
									LOGGER.debug("\t Created temporary file ("+content.getAbsolutePath()+")");
									fileName = "";
								}
							}
							
							// treat byte[] differently
							if(byte[].class.isAssignableFrom(vcer.getValueType())){
								LOGGER.debug("\t Found byte[] for port= "+binding.getPortName());
								fileName += "["+binding.getPortName()+"]-";
								byte[] content = (byte[])vcer.getValue();
								File tmpFile = File.createTempFile(fileName, ".binary", tempDir.toFile());
								FileUtils.writeByteArrayToFile(tmpFile, content);
								LOGGER.debug("\t Create "+fileName+" file for port= "+binding.getPortName());
								fileName = "";
							}
						}
					}
				}
			}
		}
		
		// run droid process on the results
		String path = null;
		// The DROID jar is looked up by this exact name in the working directory. If it is
		// missing, the method only logs and returns, and the temporary files are kept.
		File droidJar = new File("droid-command-line-6.1.3.jar");
		if (!droidJar.exists()) {
			LOGGER.error("Can't find DROID jar under following location ("+droidJar.getAbsolutePath()+").");
		} else {
			path = droidJar.getAbsolutePath();
			// Add files; add folder; process content;
			LOGGER.info("Start DROID identification process for directory " +tempDir.toString()+" ...");
			String dir = tempDir.toString();
			LOGGER.info("DROID process file can be found under " + droidOutputFilePath);
			LOGGER.info("Add files > process them > Start creating profile ... (can take a few seconds)");
			String command = "java -jar " + path + " -a " + dir + " -p " + droidOutputFilePath;
			LOGGER.debug("Running DROID command ("+command+")");
			// arguments passed separately so paths are not split or reinterpreted
			Process proc = Runtime.getRuntime().exec(new String[] {"java", "-jar", path, "-a", dir, "-p", droidOutputFilePath});
			try {
				// waitFor blocks until DROID exits. The error stream is read only afterwards.
				if (0 == proc.waitFor()) {
					LOGGER.info("Everything fine!");
				} else {
					LOGGER.error("ERROR " + getStream(proc.getErrorStream()));
				}
			} catch (InterruptedException e) {
				LOGGER.error("ERROR " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Autostart the DROID process to generate a CSV-Report 
	 * 
	 * @param droidProfile the DROID profile (file) which will be used to generate the CSV-Report.
	 */
	public void generateReport(final File droidProfile){
		if(droidProfile == null || !droidProfile.exists()){
			throw new IllegalArgumentException("Can't find DROID file ("+(droidProfile == null ? null : droidProfile.getAbsolutePath())+")");
		}
		// check for droid jar
		String path = null;
		File droidJar = new File("droid-command-line-6.1.3.jar");
		if (!droidJar.exists()) {
			LOGGER.error("Can't find DROID jar under following location ("+droidJar.getAbsolutePath()+").");
		} else {
			path = droidJar.getAbsolutePath();
			String dir = droidProfile.getAbsoluteFile().getParentFile().getAbsolutePath();
			String fileName = droidProfile.getName();
			LOGGER.debug("Directory of the DROID profile file = "+dir);
			// The report is written next to the profile, with ".csv" appended to the profile's
			// full name, e.g. "run.droid" becomes "run.droid.csv".
			File resultCSV = new File(dir+File.separator+fileName+".csv");
			
			LOGGER.info("Generate CSV-report ["+resultCSV.getAbsolutePath()+"] out of profile ["+droidProfile.getAbsolutePath()+"].");
			try{
				String command = "java -jar " + path + " -p "+droidProfile.getAbsolutePath()+" -e "+resultCSV.getAbsolutePath();
				LOGGER.debug("Running DROID command ("+command+")");
				// arguments passed separately so paths are not split or reinterpreted
				Process proc = Runtime.getRuntime().exec(new String[] {"java", "-jar", path, "-p", droidProfile.getAbsolutePath(), "-e", resultCSV.getAbsolutePath()});
				try {
					if (0 == proc.waitFor()) {
						LOGGER.info("Everything fine!");
					} else {
						LOGGER.error("ERROR " + getStream(proc.getErrorStream()));
					}
				} catch (InterruptedException e) {
					LOGGER.error("ERROR " + e.getMessage());
					e.printStackTrace();
				}
			} catch (IOException e) {
				LOGGER.error("ERROR " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the currently available bytes of a stream into a String.
	 * 
	 * @param stream the stream to read
	 * @return the read content or "NOTHING TO PRINT" if nothing could be read
	 */
	private String getStream(InputStream stream){
		if(stream != null){
			try{
				// available() counts only bytes that can be read without blocking, so the message
				// may be partial. The bytes are decoded with the platform charset.
				byte [] b = new byte[stream.available()];
				stream.read(b, 0, b.length);
				return new String(b);
			}catch(IOException e){
				return "NOTHING TO PRINT";
			}
		} 
		return "NOTHING TO PRINT";
	}
	
	/**
	 * Read CSVEntry from CSV-Report
	 * 
	 * @param CSVReport - the CSV-Report created from DROID
	 * @return a list of CSVEntries read from the report.
	 * @see CSVEntry
	 */
	public List<CSVEntry> readCSV(File CSVReport){
		if(CSVReport == null){
			LOGGER.error("ERROR: CSVReport must not be null.");
			throw new IllegalArgumentException("ERROR: CSVReport must not be null.");
		}
		// create reader to read out CSV report created by droid
		CSVReader reader = null;
		try {
			// The arguments are the separator ',', the quote character single quote, and 1 line to
			// skip at the top.
			reader = new CSVReader(new InputStreamReader(new FileInputStream(CSVReport.getAbsolutePath()), "UTF-8"),
					',', '\'', 1);
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			LOGGER.error("ERROR: File not found " + e.getMessage());
			return Collections.emptyList();
		}

		try {
			// map fields
			ColumnPositionMappingStrategy strat = new ColumnPositionMappingStrategy();
			strat.setType(CSVEntry.class);
			// Columns are bound to CSVEntry properties by position, so this order must match the
			// column order of the DROID export.
			String[] columns = new String[] {"ID", "PARENT_ID", "URI", "FILE_PATH", "NAME", "METHOD", "STATUS", "SIZE", "TYPE", "EXT", "LAST_MODIFIED", "EXTENSION_MISMATCH", "MD5_HASH", "FORMAT_COUNT", "PUID", "MIME_TYPE", "FORMAT_NAME", "FORMAT_VERSION" };
			strat.setColumnMapping(columns);
			CsvToBean csv = new CsvToBean();
			List<CSVEntry> list = csv.parse(strat, reader);
			// The reader already skipped the first line; this drops the first parsed row as well.
			// An empty parse result makes subList(1, 0) throw.
			return list.subList(1, list.size());
		} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Get all CSVEntries by the port name
	 * 
	 * @param all a list CSVEntries
	 * @param portName the name of the port.
	 * @return a new list of CSVEntries which been filtered out from the given list
	 */
	public List<CSVEntry> getCSVEntriesByPortname(final List<CSVEntry> all, String portName){
		List<CSVEntry> entries = new ArrayList<>();
		for(CSVEntry entry : all){
			// Port names are compared exactly and case-sensitively.
			if(entry.getNAME().equals(portName)){
				entries.add(entry);
			}
		}
		return entries;
	}
	
	/**
	 * Method is filtering out all duplicate entries from a CSVEntry list
	 *   
	 * @param origignal the original list to filter
	 * @return a filtered list of the original list
	 */
	public List<CSVEntry> filterEntries(List<CSVEntry> origignal){
		List<CSVEntry> sublist = new ArrayList();
		for (CSVEntry entry : origignal){
			// Duplicates are detected with CSVEntry.equals. The first occurrence and the original
			// order are kept, at a cost quadratic in the list length.
			if(!sublist.contains(entry)){
				sublist.add(entry);
			}
		}
		return sublist;
	}
	
	/**
	 * Method list up all available workflows.
	 * @return a list of ProvenanceAccessEntries.
	 */
	public Map<Integer, ProvenanceAccessEntry> listAllWorkflowsReadable(){
		setUp();
		// IDs start at 0 on every call and follow the order of getAllWorkflowIDs.
		workflowMap.clear();
		Integer interalID = 0;
		for (WorkflowRun workflowRun : pa.getAllWorkflowIDs()){
			ProvenanceAccessEntry entry = new ProvenanceAccessEntry(workflowRun.getWorkflowId(), workflowRun.getWorkflowRunId(), workflowRun.getWorkflowExternalName(), workflowRun.getTimestamp());
			workflowMap.put(interalID, entry);
			interalID++;
		}
		// This returns the field itself, not a copy. Changes made by the caller affect the lookups
		// in processWorkflow.
		return workflowMap;
	}
	
	/**
	 * Checking if a given string object the content of an t2-flow may contains a path to a file. 
	 * 
	 * @param possibleFilePath the path which will be checked.
	 * @return a File if the given String represent a file path. 
	 */
	private File isFile(String possibleFilePath){
		File file = null;
		String regexPath = "([a-zA-Z]:)?([\\\\/][a-zA-Z0-9_.-]+)+[\\\\/]?";
		if (possibleFilePath != null && possibleFilePath.length() > 5
				&& possibleFilePath.contains(File.separator)
				&& Pattern.matches(regexPath, possibleFilePath)) {
			LOGGER.debug("\t Detect if file path (" + possibleFilePath
					+ ") point to a file. ");
			try {
				file = new File(possibleFilePath);
				if(!file.isFile()){
					return null;
				}
			} catch (Exception e) {
				LOGGER.debug("\t File can not be detected. " + e.getMessage());
				return null;
			}
		}
		return file;
	}
	
	/**
	 * Checking if a given string object the content of t2-flow may contains URL path to a resource.   
	 * 
	 * @param possibleURL the path which will be checked.
	 * @return a URL object if the given String contains a valid URL.
	 */
	private URL isURL(String possibleURL){
		URL url = null ;
		String regexURL = "\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		if(possibleURL != null && possibleURL.length() > 5
				&& Pattern.matches(regexURL, possibleURL)){
			LOGGER.debug("\t Detect if ("+possibleURL+") is a valid URL.");
			try{
				url = new URL(possibleURL);
			} catch (MalformedURLException e){
				LOGGER.debug("\t Not a valid URL.");
				return null;
			}
		}
		return url;
	}
	
}
