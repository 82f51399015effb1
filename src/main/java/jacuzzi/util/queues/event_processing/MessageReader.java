package jacuzzi.util.queues.event_processing;

/**
 * Message source; stopped() is called once reading has finished.
 */
public interface MessageReader {
	
	/**
	 * Read a new message.
	 * @return the message read.
	 */
	Object readMessage();
	
	/**
	 * Method call when the reader has finished.
	 */
	void stopped();

}
