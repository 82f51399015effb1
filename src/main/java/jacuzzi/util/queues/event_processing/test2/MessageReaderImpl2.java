/*
 * Reader for MessageProcessor that waits about 100 ms before each read and returns 1, 2, 3 and so
 * on up to 10. It returns a StopReadingMessages after that, which ends the processor's read loop.
 */
package jacuzzi.util.queues.event_processing.test2;

import jacuzzi.util.queues.event_processing.MessageReader;
import jacuzzi.util.queues.event_processing.StopReadingMessages;

/**
 * Reads 1, 2, 3 ... about every 100 ms, and a stop message after the tenth.
 *
 */
public class MessageReaderImpl2 implements MessageReader {

    private int count = 0;

    @Override
    public Object readMessage() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupted sleep is only printed, and the read still goes on to return a value.
            e.printStackTrace();
        }
        count++;
        // The eleventh call is the first with count above 10.
        if (count > 10) {
            return new StopReadingMessages();
        }
        return count;
    }

    @Override
    public void stopped() {
        System.out.println("reader stopped");
    }

}
