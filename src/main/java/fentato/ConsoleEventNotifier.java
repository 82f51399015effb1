package fentato;

import java.io.Serializable;

/**
 * Event notifier that prints each event on the standard output.
 *
 */
public class ConsoleEventNotifier implements EventNotifier, Serializable {

    /**
     * Each event goes on its own line, unchanged.
     */
    public void notifyEvent(String event) {
        System.out.println(event);
    }
}
