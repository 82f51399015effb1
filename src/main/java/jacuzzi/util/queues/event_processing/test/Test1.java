/*
 * Starts a message processor with a handler, lets it run for one second, stops it, then calls
 * IOUtil.pauseEnter with a closing text.
 */
package jacuzzi.util.queues.event_processing.test;

import jacuzzi.util.io.IOUtil;
import jacuzzi.util.queues.event_processing.MessageProcessor;

/**
 * Pruebas del gestor de mensajes.
 *
 */
public class Test1 {

    public static void main(final String[] args) {

        MessageProcessor messageProcessor = new MessageProcessor(new MessageHandlerImpl1());
        messageProcessor.start();
        try {
            // If the sleep is interrupted, only the stack trace is printed and stop still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        messageProcessor.stop();
        IOUtil.pauseEnter("Fin\n");
    }
}
