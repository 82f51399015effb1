/*
 * Carries the provider's hash queries and completion marker to the receiver.
 */
package jacuzzi.util.synchronization.collections;

public interface ProviderDataHandler {

	public void sendDataToReceiver(Object data);
	
}
