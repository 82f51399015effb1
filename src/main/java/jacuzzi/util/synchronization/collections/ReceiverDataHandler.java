/*
 * Carries the receiver's hash query results back to the provider.
 */
package jacuzzi.util.synchronization.collections;

public interface ReceiverDataHandler {

	public void sendDataToProvider(Object data);
	
}
