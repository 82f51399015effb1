/*
 * Runs a provider and a receiver state machine against two in-memory hash lists, passing their
 * messages through two queues until both are idle. It then checks that both machines ended in
 * SUCCESS, that the provider picked exactly the indices of the hashes the receiver lacks, and that
 * the receiver picked exactly the hashes the provider lacks. `synchronize` must run before the
 * getters are read through these fields.
 */
package jacuzzi.util.synchronization.collections;

import static org.junit.Assert.assertEquals;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.junit.Test;

public class CollectionSynchronizationTest {

    private CollectionProviderFSM provider;
    private CollectionReceiverFSM receiver;

    /** Runs both machines, passing each one's messages to the other, until both reach their final state. */
    private void synchronize(final List<String> providerHashes, final List<String> receiverHashes) {
        final Queue<Object> toReceiver = new ArrayDeque<Object>();
        final Queue<Object> toProvider = new ArrayDeque<Object>();
        provider = new CollectionProviderFSM(new CollectionAccessor() {
            public Collection<String> getHashList() {
                return providerHashes;
            }
        }, new ProviderDataHandler() {
            public void sendDataToReceiver(Object data) {
                toReceiver.add(data);
            }
        });
        receiver = new CollectionReceiverFSM(new CollectionAccessor() {
            public Collection<String> getHashList() {
                return receiverHashes;
            }
        }, new ReceiverDataHandler() {
            public void sendDataToProvider(Object data) {
                toProvider.add(data);
            }
        });
        // If neither init queues a message, the loop is skipped and the states returned by init
        // are the ones asserted.
        CollectionReceiverFSM.State receiverState = receiver.init();
        CollectionProviderFSM.State providerState = provider.init();
        // Each pass delivers at most one message to each side, so the two machines advance in turn
        // and neither drains its whole queue first.
        while (!toReceiver.isEmpty() || !toProvider.isEmpty()) {
            if (!toReceiver.isEmpty()) {
                receiverState = receiver.processInput(receiverState, toReceiver.poll());
            }
            if (!toProvider.isEmpty()) {
                providerState = provider.processInput(providerState, toProvider.poll());
            }
        }
        assertEquals(CollectionProviderFSM.State.SUCCESS, providerState);
        assertEquals(CollectionReceiverFSM.State.SUCCESS, receiverState);
    }

    private static List<String> hashes(int... values) {
        List<String> hashes = new ArrayList<String>();
        for (int value : values) {
            // For example, 5 becomes "h005". Three-digit zero padding keeps string order the same
            // as numeric order for values below 1000, which `missingIndices` relies on when it
            // sorts strings.
            hashes.add(String.format("h%03d", value));
        }
        // The shuffle makes a test pass only if the machines do not depend on the order of their
        // input.
        Collections.shuffle(hashes);
        return hashes;
    }

    /** The indices, in the provider's sorted list, of the hashes that the receiver lacks. */
    private static Set<Integer> missingIndices(List<String> providerHashes, List<String> receiverHashes) {
        // Sorting a copy leaves the caller's list, which is also the provider's hash list, in its
        // shuffled order.
        List<String> sorted = new ArrayList<String>(providerHashes);
        Collections.sort(sorted);
        Set<Integer> indices = new HashSet<Integer>();
        for (int i = 0; i < sorted.size(); i++) {
            if (!receiverHashes.contains(sorted.get(i))) {
                indices.add(i);
            }
        }
        return indices;
    }

    private void assertSynchronized(List<String> providerHashes, List<String> receiverHashes) {
        synchronize(providerHashes, receiverHashes);
        // For example, provider h001, h002, h003 with receiver h002 expects {0, 2}.
        assertEquals(missingIndices(providerHashes, receiverHashes), provider.getElementsToSend());
        // Receiver minus provider. In the second case of the first test (1 to 8 against the same
        // without 5), nothing is erased and {4} is sent.
        Set<String> toErase = new HashSet<String>(receiverHashes);
        toErase.removeAll(providerHashes);
        assertEquals(toErase, new HashSet<String>(receiver.getElementsToErase()));
    }

    @Test
    public void overlappingListsExchangeExactlyTheirDifferences() {
        // Sorted, the provider lacks on the receiver side h001, h005, h010, h011, h014 and h020,
        // which gives indices {0, 3, 6, 7, 8, 11}. The receiver erases h000, h004, h012, h017 and
        // h022.
        assertSynchronized(hashes(1, 2, 3, 5, 8, 9, 10, 11, 14, 15, 16, 20, 21), hashes(0, 2, 3, 4, 8, 9, 12, 15, 16, 17, 21, 22));
        assertSynchronized(hashes(1, 2, 3, 4, 5, 6, 7, 8), hashes(1, 2, 3, 4, 6, 7, 8));
    }

    @Test
    public void equalListsExchangeNothing() {
        assertSynchronized(hashes(1, 2, 3, 4, 5, 6, 7), hashes(1, 2, 3, 4, 5, 6, 7));
    }

    @Test
    public void emptyReceiverGetsEverything() {
        assertSynchronized(hashes(4, 5, 6, 7, 8), hashes());
    }

    @Test
    public void emptyProviderEndsAtOnceAndTheReceiverErasesAll() {
        // With no provider hashes, the expected index set is empty and all three receiver hashes
        // are to be erased.
        assertSynchronized(hashes(), hashes(1, 2, 3));
    }
}
