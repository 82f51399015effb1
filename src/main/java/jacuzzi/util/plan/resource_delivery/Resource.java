package jacuzzi.util.plan.resource_delivery;

/**
 * A resource to distribute.
 *
 */
public interface Resource {
	
	/**
	 * Method invocation required to calculate the cost to deliver it.
	 * @return size of the resource.
	 */
	int size();
	
}
