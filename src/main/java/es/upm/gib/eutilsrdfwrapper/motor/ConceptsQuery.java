package es.upm.gib.eutilsrdfwrapper.motor;

import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a query with "tree" structure. The database restriction
 * is found in "database". "retrieved" contains all the fields requested by the
 * user And a relatedQuery, which is used when a sparql query makes a "join"
 * between a database and a related database (stored in QueryLink class).
 */
public class ConceptsQuery {

    private String database;
    private List<String> retrieved;
    /**
     * null means no joined database, which is what hasRelated tests. Following
     * related.conceptsQuery gives a chain with one ConceptsQuery per database.
     */
    private QueryLink related;
    /**
     * DoubleElement pairs that getFilters hands back as String pairs. Constructors that take no
     * filters use an empty array, never null.
     */
    private DoubleElement[] filters;

    /**
     * Inner class, stores a ConceptsQuery plus a String (contains the
     * corresponding link to the database related to the actual database) of that
     * ConceptsQuery. For example: if you want to make a query between two
     * databases using the associated link 'pubmed_pmc', which has a cross
     * reference in pmc (and a cross reference in pubmed to pmc), the ConceptsQuery
     * of the pubmed database will have this related sub-query in #related# of
     * the ConceptsQuery object.
     */
    public static class QueryLink {

        /**
         * Contains the associated link to the database related to the actual
         * database. For example: if you want to make a query between two
         * databases using the associated link 'pubmed_pmc', which has a cross
         * reference in pmc (and a cross reference in pubmed to pmc), the linkName
         * will be 'pubmed_pmc'
         */
        public String linkName;
        /**
         * Contains the subQuery between 2 databases. For example: following the
         * of the LinkName example, the ConceptQuery object will contain the pmc
         * database and the corresponding fields and filters.
         */
        public ConceptsQuery conceptsQuery;

        public String toString() {
            // Recurses through the chain of related queries, so each join adds a "Link:" line
            // followed by the description of the linked query.
            return "Link: " + linkName + '\n' + conceptsQuery;
        }
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public List<String> getRetrieved() {
        return retrieved;
    }

    public void setRetrieved(List<String> retrieved) {
        this.retrieved = retrieved;
    }

    public boolean hasRetrieved() {
        // retrieved must not be null. Constructors without a retrieved list pass a new empty list;
        // those that take one store it as given.
        return !retrieved.isEmpty();
    }

    public QueryLink getRelated() {
        return related;
    }

    public void setRelated(QueryLink related) {
        this.related = related;
    }

    public boolean hasRelated() {
        return related != null;
    }

    public DoubleElement<String, String>[] getFilters() {
        // Returns the stored array itself under an unchecked generic type; its elements are
        // assumed to hold Strings.
        return filters;
    }

    public void setFilters(DoubleElement[] filters) {
        this.filters = filters;
    }
    
    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param retrieved List of retrieval fields.
     */
    public ConceptsQuery(String database, List<String> retrieved) {
        // Every constructor delegates to the four-argument one. Missing parts default to an empty
        // filter array, an empty retrieved list and no related query.
        this(database, new DoubleElement[0], retrieved, null);        
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     */
    public ConceptsQuery(String database) {
        this(database, new DoubleElement[0], new ArrayList<String>(), null);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param filters Filters of the database.
     */
    public ConceptsQuery(String database, DoubleElement[] filters) {
        this(database, filters, new ArrayList<String>(), null);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param related Another ConceptsQuery related with the actual query.
     */
    public ConceptsQuery(String database, QueryLink related) {
        this(database, new DoubleElement[0], new ArrayList<String>(), related);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param filters Filters of the database.
     * @param related Another ConceptsQuery related with the actual query.
     */
    public ConceptsQuery(String database, DoubleElement[] filters, QueryLink related) {
        this(database, filters, new ArrayList<String>(), related);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param retrieved List of retrieval fields.
     * @param related Another ConceptsQuery related with the actual query.
     */
    public ConceptsQuery(String database, List<String> retrieved, QueryLink related) {
        this(database, new DoubleElement[0], retrieved, related);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param filters Filters of the database.
     * @param retrieved List of retrieval fields.
     */
    public ConceptsQuery(String database, DoubleElement[] filters, List<String> retrieved) {
        this(database, filters, retrieved, null);
    }

    /**
     * Constructor of the class.
     *
     * @param database Database name.
     * @param filters Filters of the database.
     * @param retrieved List of retrieval fields.
     * @param related Another ConceptsQuery related with the actual query.
     */
    public ConceptsQuery(String database, DoubleElement[] filters, List<String> retrieved, QueryLink related) {
        this.database = database;
        // The list is stored, not copied, so later changes made by the caller show up here.
        this.retrieved = retrieved;
        this.related = related;
        this.filters = filters;
    }

    /**
     * Creates a string representation of the object. It only prints "db", "retrieved" and
     * "filters".
     *
     * @return String representation of the object.
     */
    public String toString() {

        String filtersStr = "[";
        // Filters are concatenated with no separator between them; filters must not be null here.
        for (DoubleElement doubleElement : filters) {
            filtersStr += doubleElement.toString();
        }
        filtersStr += "]";

        String q = "DB: " + database + ". Retrieved: " + retrieved + ". Filters: " + filtersStr;
        if (related != null) {
            // The related part starts on a new line, so a chain of n databases prints n
            // description lines plus one "Link:" line per join.
            return q + '\n' + related.toString();
        }
        return q;
    }
}
