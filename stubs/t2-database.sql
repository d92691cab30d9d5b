-- Sample provenance database for the stand-in of Taverna 2.4's provenance and reference API
-- (stubs/src/main/java/net/sf/taverna/t2/provenance, .../t2/reference): what Taverna records
-- while it runs a workflow, for one workflow with two runs.
--
-- Run from the project root, into a folder t2-database that is not there yet:
--   java -cp "target/lib/*" org.apache.derby.tools.ij stubs/t2-database.sql
-- To make it anew, delete the folder t2-database first.

CONNECT 'jdbc:derby:t2-database;create=true';

-- A recorded run of a workflow.
CREATE TABLE WorkflowRun (
	workflowRunId VARCHAR(100) NOT NULL PRIMARY KEY,
	workflowId VARCHAR(100) NOT NULL,
	externalName VARCHAR(255) NOT NULL,
	runTimestamp TIMESTAMP NOT NULL
);

-- The processors of a workflow.
CREATE TABLE Processor (
	workflowId VARCHAR(100) NOT NULL,
	processorName VARCHAR(255) NOT NULL,
	PRIMARY KEY (workflowId, processorName)
);

-- The value a processor's port held in a run: a reference "t2:ref//namespace?localPart" to
-- the rows of StoredValue with that namespace and local part.
CREATE TABLE PortBinding (
	workflowId VARCHAR(100) NOT NULL,
	workflowRunId VARCHAR(100) NOT NULL REFERENCES WorkflowRun (workflowRunId),
	processorName VARCHAR(255) NOT NULL,
	portName VARCHAR(255) NOT NULL,
	valueReference VARCHAR(512) NOT NULL,
	PRIMARY KEY (workflowRunId, processorName, portName)
);

-- The values stored for a reference, each either a string or bytes.
CREATE TABLE StoredValue (
	valueId INTEGER GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
	namespace VARCHAR(255) NOT NULL,
	localPart VARCHAR(255) NOT NULL,
	stringValue VARCHAR(32672),
	bytesValue VARCHAR(32672) FOR BIT DATA,
	CHECK ((stringValue IS NULL AND bytesValue IS NOT NULL) OR (stringValue IS NOT NULL AND bytesValue IS NULL))
);

-- The workflow "Document_Preview" and its processors.
INSERT INTO Processor VALUES
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'fetch_document'),
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'render_preview'),
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'describe');

-- Two runs. Runs are listed newest first, so the later one is the first listed (index 0).
INSERT INTO WorkflowRun VALUES
	('5a9e3d71-2c4b-4e8f-a6d0-3f1b7c9e2a45', '0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'Document_Preview', '2014-05-20 14:32:10'),
	('c3d8b2f4-7e1a-4b69-8d5c-9a2e6f0b1d37', '0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'Document_Preview', '2014-05-19 09:15:42');

-- First listed run: a PDF 1.4 document, a PNG image and a plain string.
INSERT INTO PortBinding VALUES
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', '5a9e3d71-2c4b-4e8f-a6d0-3f1b7c9e2a45', 'fetch_document', 'document', 't2:ref//run5a9e3d71?document0'),
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', '5a9e3d71-2c4b-4e8f-a6d0-3f1b7c9e2a45', 'render_preview', 'image', 't2:ref//run5a9e3d71?image0'),
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', '5a9e3d71-2c4b-4e8f-a6d0-3f1b7c9e2a45', 'describe', 'title', 't2:ref//run5a9e3d71?title0');

INSERT INTO StoredValue (namespace, localPart, bytesValue) VALUES
	('run5a9e3d71', 'document0', X'255044462D312E340A312030206F626A0A3C3C202F54797065202F436174616C6F67202F5061676573203220302052203E3E0A656E646F626A0A322030206F626A0A3C3C202F54797065202F5061676573202F4B696473205B33203020525D202F436F756E742031203E3E0A656E646F626A0A332030206F626A0A3C3C202F54797065202F50616765202F506172656E74203220302052202F4D65646961426F78205B3020302037322037325D203E3E0A656E646F626A0A787265660A3020340A303030303030303030302036353533352066200A30303030303030303039203030303030206E200A30303030303030303538203030303030206E200A30303030303030313135203030303030206E200A747261696C65720A3C3C202F53697A652034202F526F6F74203120302052203E3E0A7374617274787265660A3138340A2525454F46'),
	('run5a9e3d71', 'image0', X'89504E470D0A1A0A0000000D49484452000000010000000108000000003A7E9B550000000A49444154789C636800000082008177CD72B60000000049454E44AE426082');

INSERT INTO StoredValue (namespace, localPart, stringValue) VALUES
	('run5a9e3d71', 'title0', 'Quarterly report, second draft');

-- Second listed run: a GIF image and a plain string, on other ports.
INSERT INTO PortBinding VALUES
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'c3d8b2f4-7e1a-4b69-8d5c-9a2e6f0b1d37', 'render_preview', 'photo', 't2:ref//runc3d8b2f4?photo0'),
	('0b6f1c2a-5d3e-4f7a-9c21-8e4d2a7b6f10', 'c3d8b2f4-7e1a-4b69-8d5c-9a2e6f0b1d37', 'describe', 'caption', 't2:ref//runc3d8b2f4?caption0');

INSERT INTO StoredValue (namespace, localPart, bytesValue) VALUES
	('runc3d8b2f4', 'photo0', X'474946383961010001008000000000FFFFFF21F90401000000002C00000000010001000002024401003B');

INSERT INTO StoredValue (namespace, localPart, stringValue) VALUES
	('runc3d8b2f4', 'caption0', 'Holiday snapshot, first try');

DISCONNECT;
EXIT;
