package fentato;

/**
 * Receives the events generated while an ontology is processed.
 *
 */
public interface EventNotifier {

    /**
     * Each implementation decides where the event text goes.
     */
    void notifyEvent(String event);
}
