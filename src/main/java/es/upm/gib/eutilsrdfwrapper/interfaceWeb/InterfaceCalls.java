package es.upm.gib.eutilsrdfwrapper.interfaceWeb;

import es.upm.gib.eutilsrdfwrapper.Translator.NcbiToSparqlResults;
import es.upm.gib.eutilsrdfwrapper.Translator.SparqlToNcbi;
import es.upm.gib.eutilsrdfwrapper.eutils.MetadataUpdater;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.TripleElement;

import java.util.List;

import org.jdom.Document;

/**
 * Class used to call the internal functionality from other packages.
 */
public class InterfaceCalls {
    
    /**
     * Gets the databases names.
     *
     * @return List of databases names.
     */
    public static List<String> getDatabases() {
        // Every method here only delegates, so its behaviour on unknown database or field names is
        // that of MetadataUpdater.
        return MetadataUpdater.getDBList();
    }
    
    /**
     * Gets the filters of a database.
     *
     * @param database Database name.
     * @return List of filters of a database.
     */
    public static List<TripleElement<String, String, String>> getFilters(String database) {
        // Filters come from the "Databases" metadata set and retrievals from "DatabasesResults";
        // swapping the two names swaps the two lists.
        return MetadataUpdater.getFieldNameList("Databases", database);
    }
    
    /**
     * Gets the retrievals of a database.
     *
     * @param database Database name.
     * @return List of retrievals of a database.
     */
    public static List<TripleElement<String, String, String>> getRetrievals(String database) {
        return MetadataUpdater.getFieldNameList("DatabasesResults", database);
    }
    
    /**
     * Gets the related DBs of a database.
     *
     * @param database Database name.
     * @return List of related DBs of a database.
     */
    public static List<TripleElement<String, String, String>> getDBLinks(String database) {
        // DB links, like filters, are read from the "Databases" set.
        return MetadataUpdater.getDBLinkList("Databases", database);
    }
    
    /**
     * Gets the description of a field or DB link.
     *
     * @param database Database name.
     * @param name Field or DB link name.
     * @return Description of a field or DB link.
     */
    public static String getDescription(String database, String name) {
        // Descriptions are looked up only in the "Databases" set, the one that also holds filters
        // and DB links.
        return MetadataUpdater.getDBDescription("Databases", database, name);
    }
    
    /**
     * Gets the full name of a field related with its xml name.
     *
     * @param database XmlName of the database
     * @param field XmlName of the field.
     * @return FullName of the field that corresponds to the XmlName.
     */
    public static String getFullName(String database, String field) {
        return MetadataUpdater.getFullName(database, field);
    }
    
    /**
     * Adds a Results object to the document corresponding to a query.
     *
     * @param doc XML-document that corresponds to a Sparql query.
     * @param res Results object to append.
     * @return The new document with the Results object appended.
     */
    public static Document addResultsDocument(Document doc, Results res) {
        // The header comes from res itself, so res must not be null. Note that addResults takes
        // its arguments in a different order from this method.
        return NcbiToSparqlResults.addResults(res, doc, res.getHeader());
    }
    
    /**
     * Converts a Sparql query to an internal representation, together with the
     * number returned by the translator.
     *
     * @param sparqlQuery Sparql query.
     * @return A DoubleElement object containing the ConceptsQuery object that
     * corresponds to the Sparql query, and the number of UIDs.
     */
    public static DoubleElement<ConceptsQuery, Integer> convertQuery(String sparqlQuery) {
        TripleElement<ConceptsQuery, Integer,List<String>> res = SparqlToNcbi.sparqlToNcbi(sparqlQuery);
        // Only the query and the number are kept; the third part of the translator result, a list
        // of strings, is not returned. The raw DoubleElement gives an unchecked conversion.
        return new DoubleElement(res.elem1, res.elem2);
    }
    
    /**
     * Calls a method of QuerySessions to process a query. It stores a new
     * session with the results and the list of DBs.
     *
     * @param idsession Session ID.
     * @param result The Results returned after the query.
     * @param dbList List of DB names of the query (user restrictions, specific
     * fields and "any" flags).
     */
    public static void newSession(String idsession, Results result, List<String> dbList) {
        // A session already stored under the same ID is replaced, not merged.
        QuerySessions.processQuery(idsession, result, dbList);
    }
    
    /**
     * Calls an addResults method of QuerySessions to add the current results to
     * the Sparql query document.
     *
     * @param idsession Session ID.
     */
    public static void addResultsSession(final String idsession) {
        // Does nothing if no session is stored under this ID.
        QuerySessions.addResults(idsession);
    }
    
}
