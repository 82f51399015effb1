package jacuzzi.util.synchronization.collections;

import com.twmacinta.util.MD5;

import jacuzzi.util.concurrency.ConcurrencyUtil;
import jacuzzi.util.fsm.TimedFSMAction;
import jacuzzi.util.identifier.UniqueIdentifier;
import jacuzzi.util.lists.Lists;
import jacuzzi.util.numeric.NumericUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provider side of a hash-list synchronization. It first queries the whole sorted list, and each
 * answer may spawn up to two subqueries. It ends in SUCCESS once no query is pending, leaving the
 * indexes to send in hashesToSend.
 */
public class CollectionProviderFSM implements TimedFSMAction<CollectionProviderFSM.State, Object> {

    enum State {

        HASH_SYNCH_PROCESS, SUCCESS, ERROR;
    }

    private List<String> hashList; // local list of hashes
    /**
     * Holds indexes into the sorted hashList, not hashes. A set, so an index added twice counts
     * once.
     */
    private Set<Integer> hashesToSend;
    private HashQueryTable
                        hashQueryTable; // table with the sent hash queries
    private CollectionAccessor
                               collectionAccessor; // data accessor to the
    // underlying collection
    private ProviderDataHandler providerDataHandler;  // the data handler that
    // sends the response messages
    // to the receiver

    class HashQueryTable {

        /**
         * Pending queries keyed by query id. An entry stays until its result arrives.
         */
        private Map<UniqueIdentifier, LocalHashQuery>
            map = new HashMap<UniqueIdentifier, LocalHashQuery>();

        synchronized void put(LocalHashQuery hashQuery) {
            map.put(hashQuery.id, hashQuery);
        }

        synchronized LocalHashQuery get(UniqueIdentifier id) {
            return map.get(id);
        }

        synchronized void remove(UniqueIdentifier id) {
            if (map.containsKey(id)) {
                map.remove(id);
            }
        }

        synchronized boolean isEmpty() {
            return map.isEmpty();
        }
    }

    public CollectionProviderFSM(CollectionAccessor collectionAccessor, ProviderDataHandler providerDataHandler) {
        this.collectionAccessor = collectionAccessor;
        this.providerDataHandler = providerDataHandler;
        System.out.println("Creating server list synch...");
    }

    @Override
    public State processInput(State state, final Object message) throws IllegalArgumentException {
        if (state == State.HASH_SYNCH_PROCESS) {
            return hashListSearch(message);
        } else {
            // Any state other than HASH_SYNCH_PROCESS is treated as a protocol error.
            return State.ERROR;
        }
    }

    private State hashListSearch(final Object message) {
        if (message instanceof HashQueryResult) {
            final HashQueryResult result = (HashQueryResult) message;
            final LocalHashQuery query = hashQueryTable.get(result.id);
            switch (result.value) {
                case HASH_FOUND_LIST_HASH_DIFFERS:
                    // hash found, but lists are different
                    searchHashInRestOfList(query);
                    break;
                case HASH_FOUND_LIST_HASH_EQUALS:
                    // no difference between lists
                    // do nothing
                    break;
                case HASH_NOT_FOUND_AND_NO_GREATER:
                    // hash not found and no greater than the last one: send
                    // the whole list
                    for (Integer index = query.offset; index < query.offset + query.length; index++) {
                        hashesToSend.add(index);
                    }
                    break;
                case HASH_NOT_FOUND_BUT_GREATER:
                    // hash not found and there exist some greater than the last
                    // one: send this one and search on the list
                    hashesToSend.add(query.offset);
                    searchHashInRestOfList(query);
                    break;
                default:
                    break;
            }
            // Must run after searchHashInRestOfList has put its subqueries. Otherwise the table
            // could look empty and end the synch early.
            hashQueryTable.remove(result.id);
            if (hashQueryTable.isEmpty()) {
                // termination - subcollection synch
                providerDataHandler.sendDataToReceiver(new HashQuery(true));
                return State.SUCCESS;
            } else {
                return State.HASH_SYNCH_PROCESS;
            }
        } else {
            return State.ERROR;
        }
    }

    /**
     * Sends a query to search the elements in the sublist after the one just
     * searched, starting at the element just greater than the one searched
     */
    private void searchHashInRestOfList(final LocalHashQuery oldQuery) {
        LocalHashQuery query;
        // The range after the searched element has length - 1 entries. For a length of 1 both
        // parts are 0, so no subquery is sent.
        final List<Integer> subLengths = NumericUtil.divide(oldQuery.length - 1, 2);
        // the fragment of the subcollection starting from the searched hash
        // until the end is split into
        // two equal pieces (if the length is odd, one of the fragment may have
        // one element more than the other)
        // and searched separately
        if (subLengths.get(0) > 0) {
            // creates a new hash query for the first half of the sublist
            // starting from the element just next
            // to the one searched
            final int offset = oldQuery.offset + 1;
            final int length = subLengths.get(0);
            // Each subquery carries its own first hash so the receiver can binary-search for it.
            query = new LocalHashQuery(offset, hashList.get(offset), length, calculateListHash(hashList, offset, length));
            // sends the hash query to the receiver
            hashQueryTable.put(query);
            providerDataHandler.sendDataToReceiver(query.getHashQuery());
        }
        if (subLengths.get(1) > 0) {
            // creates a new hash query for the second half of the sublist
            final int offset = oldQuery.offset + 1 + subLengths.get(0);
            final int length = subLengths.get(1);
            query = new LocalHashQuery(offset, hashList.get(offset), length, calculateListHash(hashList, offset, length));
            // sends the hash query to the receiver
            hashQueryTable.put(query);
            providerDataHandler.sendDataToReceiver(query.getHashQuery());
        }
    }

    // calculates the hash of the list between offset and offset + length
    static String calculateListHash(List<String> list, int offset, int length) {
        // The hash depends on element order, so provider and receiver must sort their lists
        // identically.
        final MD5 hash = new MD5();
        for (int i = offset; i < offset + length; i++) {
            hash.Update(list.get(i));
        }
        return hash.asHex();
    }

    @Override
    public State init() {
        return initialHashListSearch();
    }

    private State initialHashListSearch() {
        try {
            // get subcollection list and sort it
            hashList = new ArrayList<String>(collectionAccessor.getHashList());
            // With no local hashes, completion is announced at once and the receiver ends without
            // any query.
            if (hashList.size() == 0) {
                // empty list: nothing to synchronize
                hashesToSend = new HashSet<Integer>();
                providerDataHandler.sendDataToReceiver(new HashQuery(true));
                return State.SUCCESS;
            }
            // Must use the same sort as the receiver, which binary-searches and hashes ranges of
            // its own sorted list.
            Lists.sort(hashList, false, ConcurrencyUtil.threadCount(0.75), new List[] {});
            // creates a global list hash query
            final LocalHashQuery hashQuery = new LocalHashQuery(0, hashList.get(0), hashList.size(),
                                                                calculateListHash(hashList, 0, hashList.size()));
            hashQueryTable = new HashQueryTable();
            hashQueryTable.put(hashQuery);
            // Reset on each init so results from an earlier run do not leak in.
            hashesToSend = new HashSet<Integer>();
            // send the query and change internal state
            providerDataHandler.sendDataToReceiver(hashQuery.getHashQuery());
            return State.HASH_SYNCH_PROCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return State.ERROR;
        }
    }

    @Override
    public boolean isFinalState(State state) {
        // SUCCESS and ERROR are terminal; every other state keeps the FSM running.
        switch (state) {
            case SUCCESS:
            case ERROR:
                return true;
        }
        return false;
    }

    @Override
    public void timedOut(State state) {
    }

    /**
     * Indexes refer to the sorted hashList built in init and are complete only after SUCCESS.
     */
    public Set<Integer> getElementsToSend() {
        return hashesToSend;
    }
}
