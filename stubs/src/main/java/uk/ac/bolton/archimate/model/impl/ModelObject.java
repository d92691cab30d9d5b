// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the base of the model's objects,
// an EMF object with an identifier of its own whose EClass is named after its type, as Archi's file
// names it.
package uk.ac.bolton.archimate.model.impl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class ModelObject extends MinimalEObjectImpl.Container {

	private static final Map<Class<?>, EClass> ECLASSES = new HashMap<Class<?>, EClass>();

	private final String id = EcoreUtil.generateUUID();

	public String getId() {
		return id;
	}

	@Override
	protected EClass eStaticClass() {
		synchronized (ECLASSES) {
			EClass eClass = ECLASSES.get(getClass());
			if (eClass == null) {
				eClass = EcoreFactory.eINSTANCE.createEClass();
				eClass.setName(getClass().getSimpleName());
				ECLASSES.put(getClass(), eClass);
			}
			return eClass;
		}
	}
}
