package jacuzzi.util.synchronization.collections;

import jacuzzi.util.identifier.UniqueIdentifier;

import java.io.Serializable;

/**
 * Receiver's answer to one HashQuery; the id matches the query so the provider can find its
 * pending entry.
 */
public class HashQueryResult implements Serializable {
	UniqueIdentifier id;
	Type value;

	HashQueryResult(UniqueIdentifier id, Type value) {
		this.id = id;
		this.value = value;
	}

	enum Type {
		HASH_NOT_FOUND_AND_NO_GREATER, // hash not found and no greater than the last one: send the whole list
		HASH_NOT_FOUND_BUT_GREATER, // hash not found and there exist some greater than the last one: send this one and search on the list
		HASH_FOUND_LIST_HASH_DIFFERS, // hash found, but lists are different
		HASH_FOUND_LIST_HASH_EQUALS // no difference between lists
	}
}
