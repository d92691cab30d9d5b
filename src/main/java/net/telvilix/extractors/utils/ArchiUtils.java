package net.telvilix.extractors.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.taverna.t2.activities.stringconstant.StringConstantActivity;
import net.sf.taverna.t2.workflowmodel.Processor;
import net.sf.taverna.t2.workflowmodel.processor.activity.Activity;
import uk.ac.bolton.archimate.model.IAccessRelationship;
import uk.ac.bolton.archimate.model.IArchimateElement;
import uk.ac.bolton.archimate.model.IFolder;
import uk.ac.bolton.archimate.model.IRelationship;

/**
 * Helpers to build the elements and relations of the Archimate model and to query the relations.
 */
public class ArchiUtils {

	/**
	 * Names the element and puts it into the folder and the container.
	 * 
	 * @return the element
	 */
	public static <T extends IArchimateElement> T initElement(T element, String name,
			IFolder folder, Container container) {
		return initElement(element, name, folder, container.getElements());
	}

	/**
	 * Names the element and puts it into the folder and the list.
	 * 
	 * @return the element
	 */
	public static <T extends IArchimateElement> T initElement(T element, String name,
			IFolder folder, List<IArchimateElement> elements) {
		element.setName(name);
		folder.getElements().add(element);
		elements.add(element);
		return element;
	}

	/**
	 * Joins source and target by the relation and puts it into the folder and the relations.
	 * 
	 * @return the relation
	 */
	public static <T extends IRelationship> T initRelation(T relation, IArchimateElement source,
			IArchimateElement target, IFolder folder, List<IRelationship> relations) {
		relations.add(initRelation(relation, source, target, folder));
		return relation;
	}

	/**
	 * Joins source and target by the relation and puts it into the folder and the list of elements
	 * laid out in the desktop node.
	 */
	public static void initRelationNodeElement(IRelationship relation, IArchimateElement source,
			IArchimateElement target, IFolder folder, List<IArchimateElement> elements) {
		elements.add(initRelation(relation, source, target, folder));
	}

	/**
	 * Joins source and target by the access relation of that access type and puts it into the
	 * folder and the relations.
	 */
	public static IAccessRelationship initAccessRelation(IAccessRelationship relation,
			IArchimateElement source, IArchimateElement target, IFolder folder,
			List<IRelationship> relations, int accessType) {
		initRelation(relation, source, target, folder, relations);
		relation.setAccessType(accessType);
		return relation;
	}

	private static <T extends IRelationship> T initRelation(T relation, IArchimateElement source,
			IArchimateElement target, IFolder folder) {
		relation.setSource(source);
		relation.setTarget(target);
		folder.getElements().add(relation);
		return relation;
	}

	/**
	 * @param outgoing
	 *            true for the relations going out of the element, false for those coming into it
	 * @return the relations of that type going out of or coming into the element
	 */
	public static List<IRelationship> ofClass(List<IRelationship> relations,
			Class<? extends IRelationship> type, IArchimateElement element, boolean outgoing) {
		List<IRelationship> result = new ArrayList<IRelationship>();
		for (IRelationship relation : relations) {
			if (type.isInstance(relation)
					&& (outgoing ? relation.getSource() : relation.getTarget()) == element) {
				result.add(relation);
			}
		}
		return result;
	}

	/**
	 * @return the source of each relation
	 */
	public static List<IArchimateElement> getSourceElements(List<IRelationship> relations) {
		List<IArchimateElement> sources = new ArrayList<IArchimateElement>();
		for (IRelationship relation : relations) {
			sources.add(relation.getSource());
		}
		return sources;
	}

	/**
	 * Takes the relations out of the list and out of the folder.
	 */
	public static void removeRelation(List<IRelationship> toRemove,
			List<IRelationship> relations, IFolder folder) {
		relations.removeAll(toRemove);
		folder.getElements().removeAll(toRemove);
	}

	/**
	 * @return whether a relation goes from source to target
	 */
	public static boolean containsRelation(IArchimateElement target, IArchimateElement source,
			List<IRelationship> relations) {
		for (IRelationship relation : relations) {
			if (relation.getSource() == source && relation.getTarget() == target) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the elements with that name
	 */
	public static List<IArchimateElement> getElementsByname(String name,
			List<IArchimateElement> elements) {
		List<IArchimateElement> result = new ArrayList<IArchimateElement>();
		for (IArchimateElement element : elements) {
			if (element.getName().equals(name)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * @return the elements that the process reads
	 */
	public static List<IArchimateElement> getInputElementsOfProcess(IArchimateElement process,
			List<IRelationship> relations) {
		return getAccessedElements(process, relations, IAccessRelationship.READ_ACCESS);
	}

	/**
	 * @return the elements that the process writes
	 */
	public static List<IArchimateElement> getOutputElementsOfProcess(IArchimateElement process,
			List<IRelationship> relations) {
		return getAccessedElements(process, relations, IAccessRelationship.WRITE_ACCESS);
	}

	private static List<IArchimateElement> getAccessedElements(IArchimateElement process,
			List<IRelationship> relations, int accessType) {
		List<IArchimateElement> result = new ArrayList<IArchimateElement>();
		for (IRelationship relation : ofClass(relations, IAccessRelationship.class, process, true)) {
			if (((IAccessRelationship) relation).getAccessType() == accessType) {
				result.add(relation.getTarget());
			}
		}
		return result;
	}

	/**
	 * Groups the objects that one of the elements writes and another one reads.
	 * 
	 * @return for each writer and reader, the list [writer, reader] mapped to the objects that the
	 *         writer writes and the reader reads; each object stands in one group alone
	 */
	public static Map<List<IArchimateElement>, List<IArchimateElement>> groupElements(
			List<IArchimateElement> elements, List<IRelationship> relations) {
		Map<List<IArchimateElement>, List<IArchimateElement>> groups = new LinkedHashMap<List<IArchimateElement>, List<IArchimateElement>>();
		List<IArchimateElement> grouped = new ArrayList<IArchimateElement>();
		for (IArchimateElement writer : elements) {
			for (IArchimateElement object : getOutputElementsOfProcess(writer, relations)) {
				for (IArchimateElement reader : elements) {
					if (!grouped.contains(object)
							&& getInputElementsOfProcess(reader, relations).contains(object)) {
						List<IArchimateElement> key = Arrays.asList(writer, reader);
						if (!groups.containsKey(key)) {
							groups.put(key, new ArrayList<IArchimateElement>());
						}
						groups.get(key).add(object);
						grouped.add(object);
					}
				}
			}
		}
		return groups;
	}

	/**
	 * Takes the access relations between the writer or the reader and the children out of the
	 * relations to be drawn: the parent's own write and read relations stand for them in the view.
	 * They stay in the model's folder.
	 * 
	 * @param parent
	 *            the object that stands for the children
	 */
	public static void redirectRelations(IArchimateElement parent, IArchimateElement writer,
			IArchimateElement reader, List<IArchimateElement> children,
			List<IRelationship> relations) {
		List<IRelationship> redirected = new ArrayList<IRelationship>();
		for (IArchimateElement element : Arrays.asList(writer, reader)) {
			for (IRelationship relation : ofClass(relations, IAccessRelationship.class, element,
					true)) {
				if (children.contains(relation.getTarget())) {
					redirected.add(relation);
				}
			}
		}
		relations.removeAll(redirected);
	}

	/**
	 * @return whether the processor provides a constant value: its activity is a string constant
	 */
	public static boolean isValueProcessor(Processor processor) {
		for (Activity<?> activity : processor.getActivityList()) {
			if (activity instanceof StringConstantActivity) {
				return true;
			}
		}
		return false;
	}
}
