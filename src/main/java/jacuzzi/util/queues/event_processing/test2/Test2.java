/*
 * Runs a message processor with a reader and a printing handler, pauses the reader after half a
 * second, and resumes everything five seconds later.
 */
package jacuzzi.util.queues.event_processing.test2;

import jacuzzi.util.queues.event_processing.MessageProcessor;

/**
 * Pruebas del gestor de mensajes con pausar el lector.
 * 
 *
 */
public class Test2 {

    public static void main(String[] args) {

        MessageProcessor messageProcessor = new MessageProcessor(new MessageReaderImpl2(), new MessageHandlerImpl2(), true);
        messageProcessor.start();
        try {
            Thread.sleep(500);
            // An interrupted sleep skips the pause or resume calls still ahead.
            messageProcessor.pauseReader();
            Thread.sleep(5000);
            messageProcessor.resume();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
