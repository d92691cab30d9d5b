// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the factory of the model's
// objects.
package uk.ac.bolton.archimate.model.impl;

import uk.ac.bolton.archimate.model.IAccessRelationship;
import uk.ac.bolton.archimate.model.IAndJunction;
import uk.ac.bolton.archimate.model.IApplicationComponent;
import uk.ac.bolton.archimate.model.IApplicationFunction;
import uk.ac.bolton.archimate.model.IApplicationInterface;
import uk.ac.bolton.archimate.model.IApplicationService;
import uk.ac.bolton.archimate.model.IArchimateDiagramModel;
import uk.ac.bolton.archimate.model.IArchimateFactory;
import uk.ac.bolton.archimate.model.IArchimateModel;
import uk.ac.bolton.archimate.model.IArtifact;
import uk.ac.bolton.archimate.model.IBusinessEvent;
import uk.ac.bolton.archimate.model.IBusinessObject;
import uk.ac.bolton.archimate.model.IBusinessProcess;
import uk.ac.bolton.archimate.model.IConstraint;
import uk.ac.bolton.archimate.model.IDataObject;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateConnection;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateObject;
import uk.ac.bolton.archimate.model.IDiagramModelGroup;
import uk.ac.bolton.archimate.model.INode;
import uk.ac.bolton.archimate.model.IOrJunction;
import uk.ac.bolton.archimate.model.IProperty;
import uk.ac.bolton.archimate.model.IRelationship;
import uk.ac.bolton.archimate.model.ISystemSoftware;
import uk.ac.bolton.archimate.model.ITriggeringRelationship;

/**
 * This stub is a plain class, unlike Archi's generated factory, which extends EMF's EFactoryImpl,
 * so create(EClass) and the package registry lookup do not exist here.
 */
public class ArchimateFactory implements IArchimateFactory {

	public IArchimateModel createArchimateModel() {
		return new ArchimateModel();
	}

	public IProperty createProperty() {
		return new Property();
	}

	public IBusinessProcess createBusinessProcess() {
		return new BusinessProcess();
	}

	public IBusinessEvent createBusinessEvent() {
		return new BusinessEvent();
	}

	public IBusinessObject createBusinessObject() {
		return new BusinessObject();
	}

	public IApplicationComponent createApplicationComponent() {
		return new ApplicationComponent();
	}

	public IApplicationFunction createApplicationFunction() {
		return new ApplicationFunction();
	}

	public IApplicationInterface createApplicationInterface() {
		return new ApplicationInterface();
	}

	public IApplicationService createApplicationService() {
		return new ApplicationService();
	}

	public IDataObject createDataObject() {
		return new DataObject();
	}

	public INode createNode() {
		return new Node();
	}

	public IArtifact createArtifact() {
		return new Artifact();
	}

	public ISystemSoftware createSystemSoftware() {
		return new SystemSoftware();
	}

	public IConstraint createConstraint() {
		return new Constraint();
	}

	public IAndJunction createAndJunction() {
		return new AndJunction();
	}

	public IOrJunction createOrJunction() {
		return new OrJunction();
	}

	public IAccessRelationship createAccessRelationship() {
		return new AccessRelationship();
	}

	public ITriggeringRelationship createTriggeringRelationship() {
		return new TriggeringRelationship();
	}

	/**
	 * In this stub, this method and the four after it give bare IRelationship objects whose
	 * classes have no interface of their own, unlike Archi, whose factory returns
	 * IRealisationRelationship, IUsedByRelationship and the like.
	 */
	public IRelationship createRealisationRelationship() {
		return new RealisationRelationship();
	}

	public IRelationship createUsedByRelationship() {
		return new UsedByRelationship();
	}

	public IRelationship createAssignmentRelationship() {
		return new AssignmentRelationship();
	}

	public IRelationship createCompositionRelationship() {
		return new CompositionRelationship();
	}

	public IRelationship createAssociationRelationship() {
		return new AssociationRelationship();
	}

	public IArchimateDiagramModel createArchimateDiagramModel() {
		return new ArchimateDiagramModel();
	}

	public IDiagramModelGroup createDiagramModelGroup() {
		return new DiagramModelGroup();
	}

	public IDiagramModelArchimateObject createDiagramModelArchimateObject() {
		return new DiagramModelArchimateObject();
	}

	public IDiagramModelArchimateConnection createDiagramModelArchimateConnection() {
		return new DiagramModelArchimateConnection();
	}
}
