/*
 * Receiver side of hash-list synchronization. init copies and sorts the local hash list;
 * processInput then answers each HashQuery by locating its first hash with a binary search and
 * comparing the MD5 hash of the matching range. Each answer goes back to the provider as a
 * HashQueryResult, and hashes the provider proved to hold are removed from the list. A query
 * marked complete gives SUCCESS, while any other state or message type gives ERROR. init must run
 * before processInput, because hashList stays null until then.
 */
package jacuzzi.util.synchronization.collections;

import jacuzzi.util.concurrency.ConcurrencyUtil;
import jacuzzi.util.fsm.TimedFSMAction;
import jacuzzi.util.lists.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionReceiverFSM implements TimedFSMAction<CollectionReceiverFSM.State, Object> {

    enum State {
        
        HASH_SYNCH_PROCESS,
        SUCCESS,
        ERROR;
    }

    private CollectionAccessor
                               collectionAccessor; // data accessor to the
    // underlying collection
    private List<String> hashList; // local list of sorted hashes
    private ReceiverDataHandler receiverDataHandler;  // the data handler that
    // sends the 
    // response messages to the provider

    public CollectionReceiverFSM(CollectionAccessor collectionAccessor, ReceiverDataHandler receiverDataHandler) {
        this.collectionAccessor = collectionAccessor;
        this.receiverDataHandler = receiverDataHandler;
    }

    @Override
    public State processInput(State state, final Object message) throws IllegalArgumentException {
        if (state == State.HASH_SYNCH_PROCESS) {
            if (message instanceof HashQuery) {
                final HashQuery query = (HashQuery) message;
                // The provider sends this marker once its query table is empty, or at once when
                // its own list is empty.
                if (query.querySynchronizationComplete) {
                    return State.SUCCESS;
                }
                final HashQueryResult result;
                // binarySearch needs the list in natural String order, which the sort in init has
                // to keep.
                int indexOfFirstHash = Collections.binarySearch(hashList, query.firstHash);
                if (indexOfFirstHash < 0) {
                    // A miss returns minus the insertion point minus one, so -3 becomes 2, the
                    // index of the first greater hash.
                    indexOfFirstHash = -(indexOfFirstHash + 1);
                    // An insertion point equal to the size means every local hash is smaller than
                    // firstHash.
                    if (indexOfFirstHash == hashList.size()) {
                        result = new HashQueryResult(query.id, HashQueryResult.Type.HASH_NOT_FOUND_AND_NO_GREATER);
                    } else {
                        result = new HashQueryResult(query.id, HashQueryResult.Type.HASH_NOT_FOUND_BUT_GREATER);
                    }
                } else if (hashList.size() - indexOfFirstHash < query.length) {
                    // not enough hashes left to compare
                    result = new HashQueryResult(query.id, HashQueryResult.Type.HASH_FOUND_LIST_HASH_DIFFERS);
                    // Fewer than query.length hashes remain from the match (size 5, index 3,
                    // length 4 leaves 2), so only the matched hash is dropped.
                    hashList.remove(indexOfFirstHash);
                } else {
                    // The provider's own method is reused, so equal ranges give equal hex strings.
                    final String listHash = CollectionProviderFSM.calculateListHash(hashList, indexOfFirstHash, query.length);
                    if (listHash.equals(query.listHash)) {
                        result = new HashQueryResult(query.id, HashQueryResult.Type.HASH_FOUND_LIST_HASH_EQUALS);
                        // the whole matching sublist is shared: remove it
                        for (int cont = 0; cont < query.length; cont++) {
                            // Each removal shifts the next hash down to the same index, so
                            // query.length calls drop the whole range.
                            hashList.remove(indexOfFirstHash);
                        }
                    } else {
                        result = new HashQueryResult(query.id, HashQueryResult.Type.HASH_FOUND_LIST_HASH_DIFFERS);
                        // Only the first hash is known to be shared; on DIFFERS the provider
                        // queries the rest as two halves.
                        hashList.remove(indexOfFirstHash);
                    }
                }
                // send the result back to the provider
                receiverDataHandler.sendDataToProvider(result);
                return State.HASH_SYNCH_PROCESS;
            } else {
                return State.ERROR;
            }
        } else {
            return State.ERROR;
        }
    }

    @Override
    public State init() {
        // get subcollection list and sort it
        hashList = new ArrayList<String>(collectionAccessor.getHashList());
        // The provider sorts the same way, so both sides compare ranges in the same order.
        Lists.sort(hashList, false, ConcurrencyUtil.threadCount(0.75), new List[] {});

        return State.HASH_SYNCH_PROCESS;
    }

    @Override
    public boolean isFinalState(State state) {
        switch (state) {
            case SUCCESS:
            case ERROR:
                return true;
        }
        return false;
    }

    @Override
    public void timedOut(State currentState) {
    }

    /**
     * After SUCCESS the live list holds the local hashes no provider query matched.
     */
    public List<String> getElementsToErase() {
        return hashList;
    }
}
