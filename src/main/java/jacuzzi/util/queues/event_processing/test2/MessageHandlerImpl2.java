package jacuzzi.util.queues.event_processing.test2;

import jacuzzi.util.queues.event_processing.MessageHandler;

/**
 * Implementación para el gestor de los mensajes.
 * 
 *
 */
public class MessageHandlerImpl2 implements MessageHandler {

    @Override
    public void handleMessage(Object message) {
        // Expects a non-null message, since toString is called on it.
        System.out.println("recibido: " + message.toString());
    }

}
