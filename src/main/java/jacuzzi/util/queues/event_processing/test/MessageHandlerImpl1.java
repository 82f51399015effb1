/*
 * Prints each message passed to handleMessage on standard output, prefixed with "message: ".
 */
package jacuzzi.util.queues.event_processing.test;

import jacuzzi.util.queues.event_processing.MessageHandler;

/**
 * Prints each message received.
 *
 */
public class MessageHandlerImpl1 implements MessageHandler {

    @Override
    public void handleMessage(Object message) {
        System.out.println("message: " + message);
    }

}
