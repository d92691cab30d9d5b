// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the factory of the model's
// objects.
package uk.ac.bolton.archimate.model;

import uk.ac.bolton.archimate.model.impl.ArchimateFactory;

public interface IArchimateFactory {

	/**
	 * A plain new factory in this stub, unlike Archi, where the generated eINSTANCE comes from
	 * ArchimateFactory.init() and the interface extends EMF's EFactory.
	 */
	IArchimateFactory eINSTANCE = new ArchimateFactory();

	IArchimateModel createArchimateModel();

	IProperty createProperty();

	IBusinessProcess createBusinessProcess();

	IBusinessEvent createBusinessEvent();

	IBusinessObject createBusinessObject();

	IApplicationComponent createApplicationComponent();

	IApplicationFunction createApplicationFunction();

	IApplicationInterface createApplicationInterface();

	IApplicationService createApplicationService();

	IDataObject createDataObject();

	INode createNode();

	IArtifact createArtifact();

	ISystemSoftware createSystemSoftware();

	IConstraint createConstraint();

	IAndJunction createAndJunction();

	IOrJunction createOrJunction();

	IAccessRelationship createAccessRelationship();

	ITriggeringRelationship createTriggeringRelationship();

	IRelationship createRealisationRelationship();

	IRelationship createUsedByRelationship();

	IRelationship createAssignmentRelationship();

	IRelationship createCompositionRelationship();

	IRelationship createAssociationRelationship();

	IArchimateDiagramModel createArchimateDiagramModel();

	IDiagramModelGroup createDiagramModelGroup();

	IDiagramModelArchimateObject createDiagramModelArchimateObject();

	IDiagramModelArchimateConnection createDiagramModelArchimateConnection();
}
