package jacuzzi.util.synchronization.collections;

import jacuzzi.util.identifier.UniqueIdentifier;
import jacuzzi.util.identifier.UniqueIdentifierFactory;

/**
 * A hash query as the provider keeps it: where its sublist starts in the local list.
 */
class LocalHashQuery {
	UniqueIdentifier id;
	int offset;
	int length;
	private String firstHash;
	private String listHash;

	LocalHashQuery(int offset, String firstHash, int length, String listHash) {
		this.id = UniqueIdentifierFactory.getOneStaticIdentifier();
		this.offset = offset;
		this.firstHash = firstHash;
		this.length = length;
		this.listHash = listHash;
	}

	/**
	 * offset never leaves this object: the sent query has the same id but not where the sublist
	 * starts.
	 */
	HashQuery getHashQuery() {
		return new HashQuery(id, firstHash, length, listHash);
	}
}
