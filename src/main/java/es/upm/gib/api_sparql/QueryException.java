package es.upm.gib.api_sparql;

/**
 * Exception thrown when a SPARQL query can not be parsed or is not supported.
 *
 */
public class QueryException extends Exception {

    /**
     * Only a message is kept, with no cause.
     */
    public QueryException(String message) {
        super(message);
    }
}
