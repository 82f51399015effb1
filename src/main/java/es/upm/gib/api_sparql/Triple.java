package es.upm.gib.api_sparql;

/**
 * A simple SPARQL triple representation.
 *
 */
public class Triple {

    private String origin;
    private String relation;
    private String destiny;

    public Triple(String origin, String relation, String destiny) {
        this.origin = origin;
        this.relation = relation;
        this.destiny = destiny;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRelation() {
        return relation;
    }

    public String getDestination() {
        return destiny;
    }
}
