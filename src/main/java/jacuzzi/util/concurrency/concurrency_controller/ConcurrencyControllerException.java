/*
 * Checked exception carrying a message, thrown by the controller's jail bookkeeping.
 */
package jacuzzi.util.concurrency.concurrency_controller;

public class ConcurrencyControllerException extends Exception {

	   public ConcurrencyControllerException(String message) {
	      super(message);
	   }

	}
