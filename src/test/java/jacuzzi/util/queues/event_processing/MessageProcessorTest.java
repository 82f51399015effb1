package jacuzzi.util.queues.event_processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jacuzzi.util.queues.event_processing.test.Test1;
import jacuzzi.util.queues.event_processing.test2.Test2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class MessageProcessorTest {

    /** Reads 1, 2, 3 ... every 20 ms, and the stop message after the last one. */
    private static class CountingReader implements MessageReader {
        int count;
        int last;
        Thread thread;
        volatile boolean stopped;

        CountingReader(int last) {
            this.last = last;
        }

        public Object readMessage() {
            thread = Thread.currentThread();
            sleep(20);
            return ++count > last ? new StopReadingMessages() : count;
        }

        public void stopped() {
            stopped = true;
        }
    }

    private static class RecordingHandler implements MessageHandler {
        final List<Object> handled = new CopyOnWriteArrayList<Object>();
        Thread thread;

        public void handleMessage(Object message) {
            thread = Thread.currentThread();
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

    @Test
    public void messagesReachTheHandlerInOrderUntilTheStopMessage() throws InterruptedException {
        CountingReader reader = new CountingReader(5);
        RecordingHandler handler = new RecordingHandler();
        new MessageProcessor(reader, handler, true).start();
        sleep(500);
        assertEquals(Arrays.<Object>asList(1, 2, 3, 4, 5), handler.handled);
        assertTrue(reader.stopped);
        reader.thread.join(1000);
        handler.thread.join(1000);
        assertFalse(reader.thread.isAlive());
        assertFalse(handler.thread.isAlive());
    }

    @Test
    public void pausedReaderReadsNothingUntilResumedAndStopEndsIt() {
        CountingReader reader = new CountingReader(Integer.MAX_VALUE);
        RecordingHandler handler = new RecordingHandler();
        MessageProcessor processor = new MessageProcessor(reader, handler, true);
        processor.start();
        sleep(100);
        processor.pauseReader();
        sleep(100);
        int handledWhilePaused = handler.handled.size();
        sleep(300);
        assertEquals(handledWhilePaused, handler.handled.size());
        processor.resume();
        sleep(200);
        assertTrue(handler.handled.size() > handledWhilePaused);
        processor.stop();
        sleep(100);
        assertTrue(reader.stopped);
        int handledAtStop = handler.handled.size();
        sleep(200);
        assertEquals(handledAtStop, handler.handled.size());
    }

    @Test
    public void queueTestsRunToTheirEnd() {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            Test1.main(new String[0]);
        } finally {
            System.setIn(in);
        }
        Test2.main(new String[0]);
    }
}
