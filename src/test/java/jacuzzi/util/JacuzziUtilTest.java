/*
 * Checks three small utilities. A notification processor must deliver only the events a receiver
 * subscribed to. Available-element sets step to the next value and wrap from the maximum to the
 * minimum. ReadablePassword gives back the text it was built with, or an empty string.
 */
package jacuzzi.util;

import static org.junit.Assert.assertEquals;

import jacuzzi.util.event.notification.ComplexNotificationProcessor;
import jacuzzi.util.event.notification.ComplexNotificationReceiver;
import jacuzzi.util.identifier.UniqueIdentifier;
import jacuzzi.util.security.ReadablePassword;
import jacuzzi.util.sets.availableelements.AvailableElementsByte;
import jacuzzi.util.sets.availableelements.AvailableElementsInteger;
import jacuzzi.util.sets.availableelements.AvailableElementsShort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JacuzziUtilTest {

    @Test
    public void receiverIsNotifiedOfTheEventsItSubscribedTo() {
        final List<String> received = new ArrayList<String>();
        ComplexNotificationProcessor<String> processor = new ComplexNotificationProcessor<String>();
        // subscribeReceiver returns the identifier later passed as emitter; only started is
        // subscribed, so stopped never reaches the receiver and the count reads 1.
        final UniqueIdentifier emitterID = processor.subscribeReceiver(new ComplexNotificationReceiver<String>() {
            public void newEvent(UniqueIdentifier emitter, String event, int eventCount) {
                received.add(emitter + " " + event + " " + eventCount);
            }
        }, "started");
        processor.newEvent("started");
        processor.newEvent("stopped");
        assertEquals(Arrays.asList(emitterID + " started 1"), received);
    }

    @Test
    public void availableElementsCycleWrapsAfterTheirMaximum() {
        // Over 0..9 the next of 3 is 4, the next of 9 wraps to 0, and size counts the 10 values.
        AvailableElementsByte bytes = new AvailableElementsByte((byte) 0, (byte) 9, new Byte[0]);
        assertEquals(Byte.valueOf((byte) 4), bytes.next((byte) 3));
        assertEquals(Byte.valueOf((byte) 0), bytes.next((byte) 9));
        assertEquals(10, bytes.size());
        // With one argument the set is expected to span the whole type: 2^8 bytes, 2^16 shorts and
        // 2^32 ints, a number no int can hold, so it is given as a long.
        assertEquals(256, new AvailableElementsByte((byte) 0).size());
        assertEquals(65536, new AvailableElementsShort((short) 0).size());
        AvailableElementsInteger integers = new AvailableElementsInteger(0, 99, new Integer[0]);
        assertEquals(Integer.valueOf(0), integers.next(99));
        assertEquals(100, integers.size());
        assertEquals(1L << 32, new AvailableElementsInteger(0).size());
    }

    @Test
    public void readablePasswordGivesBackItsPassword() {
        assertEquals("secret", new ReadablePassword("secret").getPsw());
        assertEquals("", new ReadablePassword().getPsw());
    }
}
