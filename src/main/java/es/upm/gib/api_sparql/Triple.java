/*
 * Holds one SPARQL triple as three strings that are set in the constructor and then only read
 * through getters, since no method changes them.
 */
package es.upm.gib.api_sparql;

/**
 * A simple SPARQL triple representation.
 *
 */
public class Triple {

    private String origin;
    private String relation;
    private String destination;

    /**
     * Stores the arguments as given, with no null or format checks.
     */
    public Triple(String origin, String relation, String destination) {
        this.origin = origin;
        this.relation = relation;
        this.destination = destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRelation() {
        return relation;
    }

    public String getDestination() {
        return destination;
    }
}
