package jacuzzi.util.queues.event_processing;

/**
 * Interface responsible for receiving a message and process it.
 * 
 *
 */
public interface MessageHandler {
	
	/**
	 * Method invocation in order to handle the message.
	 * @param message received.
	 */
	void handleMessage(Object message);

}
