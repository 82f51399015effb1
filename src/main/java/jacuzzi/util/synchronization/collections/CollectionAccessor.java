/*
 * Supplies a collection's hash strings, which each synchronizing side copies and sorts.
 */
package jacuzzi.util.synchronization.collections;

import java.util.Collection;

public interface CollectionAccessor {

	public Collection<String> getHashList();
	
}
