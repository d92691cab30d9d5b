package net.telvilix.extractors.utils;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.ac.bolton.archimate.model.IAndJunction;
import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IArchimateFactory;
import uk.ac.bolton.archimate.model.IBounds;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateConnection;
import uk.ac.bolton.archimate.model.IDiagramModelArchimateObject;
import uk.ac.bolton.archimate.model.IDiagramModelContainer;
import uk.ac.bolton.archimate.model.IDiagramModelGroup;
import uk.ac.bolton.archimate.model.IDiagramModelObject;
import uk.ac.bolton.archimate.model.IOrJunction;
import uk.ac.bolton.archimate.model.IRelationship;

/**
 * Helpers to lay out the diagram objects of the Archimate view.
 */
public class ArchiLayoutUtils {

	/**
	 * Distance between two elements side by side, and between two elements one below the other.
	 */
	private static final int STEP_X = 130;
	private static final int STEP_Y = 65;

	/**
	 * Space between a group or diagram object and the children it holds.
	 */
	private static final int MARGIN = 10;

	/**
	 * Adds a named group to the container.
	 * 
	 * @return the group
	 */
	public static IDiagramModelGroup createSubModelGroup(IDiagramModelContainer container,
			String name) {
		IDiagramModelGroup group = IArchimateFactory.eINSTANCE.createDiagramModelGroup();
		group.setName(name);
		container.getChildren().add(group);
		return group;
	}

	/**
	 * @return the size an element is drawn in: 15x15 for junctions, else 120x55
	 */
	public static Dimension getElementSize(IArchimateElement element) {
		if (element instanceof IAndJunction || element instanceof IOrJunction) {
			return new Dimension(15, 15);
		}
		return new Dimension(120, 55);
	}

	/**
	 * Places the elements one after another, in a row or in a column.
	 * 
	 * @return for each element id, its bounds as {x, y, width, height}
	 */
	public static Map<String, int[]> getBoundsForElements(List<IArchimateElement> elements,
			Container.Orientation orientation) {
		Map<String, int[]> boundsMap = new HashMap<String, int[]>();
		int x = MARGIN;
		int y = MARGIN;
		for (IArchimateElement element : elements) {
			Dimension size = getElementSize(element);
			boundsMap.put(element.getId(), new int[] { x, y, size.width, size.height });
			if (orientation == Container.Orientation.HORIZONTAL) {
				x += STEP_X;
			} else {
				y += STEP_Y;
			}
		}
		return boundsMap;
	}

	/**
	 * Grows a group or diagram object so that it holds all its children. A view has no bounds and
	 * is left as it is.
	 */
	public static void resize(IDiagramModelContainer container) {
		if (!(container instanceof IDiagramModelObject)) {
			return;
		}
		IBounds bounds = ((IDiagramModelObject) container).getBounds();
		int width = bounds.getWidth();
		int height = bounds.getHeight();
		for (IDiagramModelObject child : container.getChildren()) {
			width = Math.max(width, getRightEdgePosition(child) + MARGIN);
			height = Math.max(height, getLowerEdgePosition(child) + MARGIN);
		}
		((IDiagramModelObject) container).setBounds(bounds.getX(), bounds.getY(), width, height);
	}

	/**
	 * @return y plus height of the object
	 */
	public static int getLowerEdgePosition(IDiagramModelObject object) {
		return object.getBounds().getY() + object.getBounds().getHeight();
	}

	/**
	 * @return x plus width of the object
	 */
	public static int getRightEdgePosition(IDiagramModelObject object) {
		return object.getBounds().getX() + object.getBounds().getWidth();
	}

	/**
	 * @return the bounds of the object as {x, y, width, height}
	 */
	public static int[] boundsOf(IDiagramModelObject object) {
		IBounds bounds = object.getBounds();
		return new int[] { bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() };
	}

	/**
	 * Joins the two diagram objects by a connection that draws the relation. Nothing is drawn
	 * where either of them is null.
	 */
	public static void createConnection(IArchimateFactory factory, IRelationship relation,
			IDiagramModelArchimateObject source, IDiagramModelArchimateObject target) {
		if (source == null || target == null) {
			return;
		}
		IDiagramModelArchimateConnection connection = factory
				.createDiagramModelArchimateConnection();
		connection.setRelationship(relation);
		connection.connect(source, target);
	}
}
