/*
 * Tests MessageProcessor, which reads messages through a MessageReader and passes them to a
 * MessageHandler. The tests check that messages arrive in order and that pauseReader holds new
 * reads until resume. They also check that stop calls the reader's stopped and ends handling, and
 * that the handler thread ends. Two tests run the package's demo programs and check their printed
 * output.
 */
package jacuzzi.util.queues.event_processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.upm.gib.eutilsrdfwrapper.EUtilsStandIn;
import jacuzzi.util.queues.event_processing.test.Test1;
import jacuzzi.util.queues.event_processing.test2.Test2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class MessageProcessorTest {

    /** Reads 1, 2, 3 ... every 20 ms, and never the stop message. */
    private static class CountingReader implements MessageReader {
        int count;
        /**
         * The flag is read by the test thread after stop, and volatile makes a write from another
         * thread visible to it.
         */
        volatile boolean stopped;

        public Object readMessage() {
            sleep(20);
            return ++count;
        }

        public void stopped() {
            stopped = true;
        }
    }

    private static class RecordingHandler implements MessageHandler {
        final List<Object> handled = new CopyOnWriteArrayList<Object>();

        public void handleMessage(Object message) {
            handled.add(message);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** test2/Test2: every message read reaches the handler in order, across a pause, until the stop message. */
    @Test
    public void pausedReaderDemoHandlesEveryMessageInOrder() {
        String printed = EUtilsStandIn.printed(() -> {
            Test2.main(new String[0]);
            // The sleep runs inside the capture, so output the demo's threads print after main
            // returns is still collected.
            sleep(1000);
        });
        List<String> handled = new ArrayList<String>();
        for (String line : printed.split("\\R")) {
            // Only lines with the demo's recibido: prefix count, and their numbers must come from
            // 1 to 10 in order.
            if (line.startsWith("recibido: ")) {
                handled.add(line.substring("recibido: ".length()));
            }
        }
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), handled);
        assertTrue(printed.contains("reader stopped"));
    }

    @Test
    public void pausedReaderReadsNothingUntilResumedAndStopEndsIt() {
        CountingReader reader = new CountingReader();
        RecordingHandler handler = new RecordingHandler();
        MessageProcessor processor = new MessageProcessor(reader, handler, true);
        processor.start();
        sleep(100);
        // After pauseReader, 100 ms let a read already under way be handled; then the count must
        // stay still for 300 ms.
        processor.pauseReader();
        sleep(100);
        int handledWhilePaused = handler.handled.size();
        sleep(300);
        assertEquals(handledWhilePaused, handler.handled.size());
        processor.resume();
        sleep(200);
        assertTrue(handler.handled.size() > handledWhilePaused);
        // After stop, the reader's stopped must have been called and no further messages handled.
        processor.stop();
        sleep(100);
        assertTrue(reader.stopped);
        int handledAtStop = handler.handled.size();
        sleep(200);
        assertEquals(handledAtStop, handler.handled.size());
    }

    /** test/Test1: a processor with no reader ends its handler thread when stopped. */
    @Test
    public void processorWithNoReaderEndsWhenStopped() {
        InputStream in = System.in;
        // An empty System.in gives the demo end of input at once, and it must print exactly Fin.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            assertEquals("Fin\n", EUtilsStandIn.printed(() -> Test1.main(new String[0])));
        } finally {
            System.setIn(in);
        }
        sleep(200);
        // After a 200 ms grace, no live non-daemon thread may have a MessageProcessor frame on its
        // stack, which shows the processor's thread has ended.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement element : thread.getValue()) {
                assertFalse(thread.getKey() + " still handles",
                        !thread.getKey().isDaemon() && element.getClassName().equals(MessageProcessor.class.getName()));
            }
        }
    }
}
