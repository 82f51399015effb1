package es.upm.gib.eutilsrdfwrapper;

import es.upm.gib.eutilsrdfwrapper.Translator.NcbiToSparqlResults;
import es.upm.gib.eutilsrdfwrapper.Translator.SparqlToNcbi;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.TripleElement;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Main class of the wrapper that is able to launch the queries and process them
 *
 * @see ConceptsQuery
 */
public class Controller {

    /**
     * Result cap handed to NcbiToSparqlResults. It is used always by the ConceptsQuery overload
     * and by the SPARQL overload when the translated limit is 0.
     */
    private static int MAX_RESULTS = 100;

    /**
     * Method used to execute a query to NCBI API and get results as a Result object which provides methods to work with the results
     *
     * @param query Query to be executed in NCBI API
     * @return Result object which provides methods to work with the results
     */
    public static Results launchQueryGetResults(ConceptsQuery query) {
        Util.log("New sparql query received: ");
        Util.log(query.toString());
        // No limit applies here; the caller gets the Results object for the query as given.
        return new Results(query);

    }

    /**
     * Translates a SPARQL string and wraps the resulting NCBI query in Results. Only elem1 of the
     * translation is used, so the limit and variable list taken from the query are dropped here.
     */
    public static Results launchQueryGetResults(String query) {
        Util.log("New sparql query received: ");
        Util.log(query);
        return new Results(SparqlToNcbi.sparqlToNcbi(query).elem1);

    }

    /**
     * Method used to execute a query and translate the results using NcbiToSparqlResults.
     *
     * @param query Query to be executed in NCBI API
     * @return Path returned by NcbiToSparqlResults, or null if there are no results
     */
    public static String launchQueryGetPath(ConceptsQuery query) {

        Util.log("New sparql query received: ");
        Util.log(query.toString());

        Results res = new Results(query);

        // With no results, no header is read and null is returned instead of a path. This overload
        // always passes MAX_RESULTS as the limit.
        if (res.hasNext()) { // Cogemos la cabecera
                    return NcbiToSparqlResults.NcbiToSparqlResults(res, MAX_RESULTS, res.getHeader());
        } else return null;
    }

    /**
     * This method translates a sparql query into a NCBI query, executes it and transforms the results
     * using NcbiToSparqlResults, returning the resulting path.
     *
     * @param query sparql query to transform
     * @return Path returned by NcbiToSparqlResults
     */
    public static String launchQueryGetPath(String query) {

        Util.log("New sparql query received: ");
        Util.log(query);

        // Make transformation from sparql to a ConceptsQuery
        TripleElement<ConceptsQuery, Integer, List<String>> res = SparqlToNcbi.sparqlToNcbi(query);
        // Execute query to API an get Result object
        Results results = new Results(res.elem1);

        // The translation's limit of 0 is replaced by MAX_RESULTS, so 100 is passed on instead.
        // The limit only reaches NcbiToSparqlResults, because Results was already built without
        // it.
        if (res.elem2 == 0) res.elem2 = MAX_RESULTS;
        // Transform the NCBI results and get the resulting path
        return NcbiToSparqlResults.NcbiToSparqlResults(results, res.elem2, res.elem3);
    }

    /**
     * Hand-built sample of linked ConceptsQuery objects and SPARQL texts.
     */
    public static void main(String[] args) {

        DoubleElement[] fields3 = new DoubleElement[1];
        fields3[0] = new DoubleElement<String, String>("", "health");
        List<String> retrieval3 = new ArrayList<String>();
        retrieval3.add(0, "UID");
        retrieval3.add(1, "AUTH");
        retrieval3.add(2, "TITL");
        retrieval3.add(3, "JOUR");
        ConceptsQuery query3 = new ConceptsQuery("pubmed", fields3, retrieval3);
        ConceptsQuery.QueryLink related2 = new ConceptsQuery.QueryLink();
        related2.conceptsQuery = query3;
        related2.linkName = "pubmed_pubmed";

        DoubleElement[] fields2 = new DoubleElement[1];
        fields2[0] = new DoubleElement<String, String>("", "false percula clownfish");
        List<String> retrieval2 = new ArrayList<String>();
        retrieval2.add(0, "UID");
        retrieval2.add(1, "AUTH");
        retrieval2.add(2, "TITL");
        retrieval2.add(3, "JOUR");
        ConceptsQuery query2 = new ConceptsQuery("pubmed", retrieval2);
        ConceptsQuery.QueryLink related1 = new ConceptsQuery.QueryLink();
        related1.conceptsQuery = query2;
        related1.linkName = "books_pubmed_refs";

        DoubleElement[] fields1 = new DoubleElement[1];
        fields1[0] = new DoubleElement<String, String>("ALL", "");
        List<String> retrieval1 = new ArrayList<String>();
        retrieval1.add(0, "UID");
        retrieval1.add(1, "Org-ref_common");
        retrieval1.add(2, "Org-ref_taxname");
        ConceptsQuery query1 = new ConceptsQuery("gene", retrieval1);
        ConceptsQuery.QueryLink related = new ConceptsQuery.QueryLink();
        related.conceptsQuery = query1;
        related.linkName = "pubmed_gene";

        DoubleElement[] fieldsx = new DoubleElement[2];
        fieldsx[0] = new DoubleElement<String, String>("ALL", "ER");
        fieldsx[1] = new DoubleElement<String, String>("AUTH", "smith j");
        List<String> retrievalx = new ArrayList<String>();
        retrievalx.add(0, "UID");
        retrievalx.add(1, "TITL");
        retrievalx.add(2, "JOUR");
        // Root query: a pubmed search on ALL=ER and AUTH=smith j. Through the pubmed_gene link it
        // follows to the gene query1, which returns UID and organism names.
        ConceptsQuery query = new ConceptsQuery("pubmed", fieldsx, retrievalx, related);

        int limit = 0;
        String querySPQ = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n" +
                "SELECT ?p1_uid ?p1_titl ?p1_jour\n" +
                "WHERE {\n" +
                "    ?p1 a eurdf:pubmed.\n" +
                "    ?p1 eurdf:pubmed_ALL    ?p1_all.\n" +
                "    ?p1 eurdf:pubmed_UID    ?p1_uid.\n" +
                "    ?p1 eurdf:pubmed_TITL   ?p1_titl.\n" +
                "    ?p1 eurdf:pubmed_JOUR   ?p1_jour.\n" +
                "\n" +
                "    FILTER (?p1_all = \"dietary probiotics \").\n" +
                "}";

        // Sin referencias
        String sparqlquery = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n" +
                "SELECT ?p1_uid ?p1_titl ?p1_auth\n" +
                "WHERE {\n" +
                "    ?p1 a eurdf:pubmed.\n" +
                "    ?p1 eurdf:pubmed_UID    ?p1_uid.\n" +
                "    ?p1 eurdf:pubmed_TITL   ?p1_titl.\n" +
                "    ?p1 eurdf:pubmed_AUTH   ?p1_auth.\n" +
                "    ?p1 eurdf:pubmed_ALL   ?p1_all.\n" +
                "    ?p1 eurdf:pubmed_JOUR   ?p1_jour.\n" +
                "\n" +
                "    FILTER (?p1_all = \"achondroplasia\").\n" +
                "    FILTER (?p1_jour = \"Clinical calcium\").\n" +
                "}";

        // Runs through the ConceptsQuery overload, so the result count is capped at MAX_RESULTS.
        launchQueryGetPath(query);


    }
}
