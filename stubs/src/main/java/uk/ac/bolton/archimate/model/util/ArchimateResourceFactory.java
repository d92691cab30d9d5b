// Stand-in for Archi 2.x's model (uk.ac.bolton.archimate.model): the resource set whose resources
// save a model as Archi's .archimate file.
package uk.ac.bolton.archimate.model.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ArchimateResourceFactory implements Resource.Factory {

	/**
	 * @return a resource set that makes an {@link ArchimateResource} for every URI
	 */
	public static ResourceSet createResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new ArchimateResourceFactory());
		return resourceSet;
	}

	public Resource createResource(URI uri) {
		return new ArchimateResource(uri);
	}
}
