/*
 * Serializable message for a hash query. One form carries an identifier plus the first hash,
 * length and list hash of a sublist; the other carries only the flag that query synchronization is
 * complete.
 */
package jacuzzi.util.synchronization.collections;

import jacuzzi.util.identifier.UniqueIdentifier;

import java.io.Serializable;

public class HashQuery implements Serializable {
	UniqueIdentifier id;
	String firstHash;
	int length;
	String listHash;
	boolean querySynchronizationComplete;

	HashQuery(UniqueIdentifier id, String firstHash, int length, String listHash) {
		this.id = id;
		this.firstHash = firstHash;
		this.length = length;
		this.listHash = listHash;
	}

	HashQuery(boolean querySynchronizationComplete) {
		this.querySynchronizationComplete = querySynchronizationComplete;
	}
}
