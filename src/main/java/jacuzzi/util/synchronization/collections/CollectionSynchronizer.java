package jacuzzi.util.synchronization.collections;

/**
 * A CollectionSynchronizer synchronizes a client side collection and a server side collection.
 * 
 */
public class CollectionSynchronizer {
}
