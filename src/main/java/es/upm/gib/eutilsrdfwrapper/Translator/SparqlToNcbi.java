package es.upm.gib.eutilsrdfwrapper.Translator;

import es.upm.gib.api_sparql.ConnectedGraph;
import es.upm.gib.api_sparql.FilterExpression;
import es.upm.gib.api_sparql.QueryException;
import es.upm.gib.api_sparql.SparqlParser;
import es.upm.gib.api_sparql.Triple;
import es.upm.gib.eutilsrdfwrapper.eutils.MetadataUpdater;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.TripleElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to translate a SPARQL queries to the NCBI language
 */
public class SparqlToNcbi {
    /**
     * Every class and relation URI is expected to start with this prefix; tam is its length, 24
     * characters.
     */
    private static String uri = "http://RDFEutilsWrapper#";
    private static int tam = uri.length();
    private static String type = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";

    /**
     * Shared static state: each sparqlToNcbi call replaces it, so concurrent calls interfere, and
     * getQuery only works after sparqlToNcbi has set both fields.
     */
    private static SparqlParser sparqlParser;
    private static ConnectedGraph connectedGraph;

    /**
     * Method used for the selection of the string in which the SparqlParser will be built.
     * @param query to analyze
     */
    private static void setSparqlParser(String query) throws IllegalStateException{
        // The checked QueryException is wrapped, so callers only need to handle
        // IllegalStateException.
        try {
            sparqlParser = new SparqlParser(query);
        } catch (QueryException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Method used for taking the unique connected graph of the SparqlParser.
     */
    private static void setConnectedGraph(){
        // Callers check first that there is exactly one connected graph, so index 0 is that graph.
        connectedGraph = sparqlParser.getConnectedGraphs().get(0);
    }

    /**
     * Method used to get the name of a database without "http://RDFEutilsWrapper#"
     * @param destination - name of the database with "http://RDFEutilsWrapper#"
     * @return - the name of the database without "http://RDFEutilsWrapper#"
     */
    private static String getDatabase(String destination){
        return destination.substring(tam);
    }

    /**
     * Returns the second operand of the first filter whose first operand is name, or "" when none
     * matches.
     */
    private static String getFilterValue(String name, List<FilterExpression> filters){
        String result = "";
        for(FilterExpression filter: filters){
            if (filter.getFirstOperand().equals(name) ){
                result = filter.getSecondOperand();
                break;
            }
        }
        return result;
    }

    /**
     * Method which tells if one text is an NCBI database or not
     * @param db - name of a database
     * @return true if the name is a database and false if not
     */
    private static boolean isDB(String db) {
        return MetadataUpdater.isDB(db);
    }

    /**
     * Method which tells if one text is a field of a database or not
     * @param filter - name of a field
     * @param db - name of the database to which it supposedly belongs
     * @return true if the name is a field of db and false if not
     */
    private static boolean isField(String filter, String db){
        return MetadataUpdater.existField(filter, db);
    }

    /**
     * Method which tells if one text is a retrieval field in one database or not
     * @param retrieved - name of the retrieval field
     * @param db - name of the database to which it supposedly belongs
     * @return - true if the name is a retrieval field of db and false if not
     */
    private static boolean isRetrieved(String retrieved, String db){
        return MetadataUpdater.existRetrieved(retrieved, db);
    }

    /**
     * Method which transforms an object of type list into an array
     * @param list we want to transform
     * @return an array with the elements of list
     */
    private static DoubleElement<String,String>[] convertList(List<DoubleElement<String,String>> list){
        // Generic arrays cannot be created directly, so this uses an unchecked raw array.
        DoubleElement<String,String>[] results = new DoubleElement[list.size()];
        int i = 0;
        for(DoubleElement element:list){
            results[i] = element;
            i++;
        }
        return results;
    }

    /**
     * Method which obtains the query to send to the e-utils given the node as parameter
     * @param node - the node which is the root of the query
     * @return the query for the e-utils given the node as parameter
     * @throws IllegalStateException - if the graph is incorrect
     */
    private static DoubleElement<ConceptsQuery,List<String>> getQuery(String node) throws IllegalStateException {
        // db is the name of the database in this step
        String db = sparqlParser.getVariableToClass().get(node).substring(uri.length());
        // linkName stays null unless a triple leads to another class variable; if several do, only
        // the last one is kept.
        ConceptsQuery.QueryLink related = new ConceptsQuery.QueryLink();
        List<String> relatedOriginalSPARQLVariables = null;
        // retrieval is a list with all the retrieval fields of node
        List<String> retrieval = new ArrayList<>();

        //originalSPARQLVariables is a list with all the SPARQL variables corresponding to a retrieval field
        List<String> originalSPARQLVariables = new ArrayList<>();

        // i and j are the number of elements in retrieval and filters
        int i = 0;
        // filters is a list with all the DoubleElements which contains the filters of node on db
        List<DoubleElement<String, String>> filters = new ArrayList<DoubleElement<String, String>>();
        int j = 0;

        // we obtain the triples
        ArrayList<Triple> tripleList = connectedGraph.getTriples(node);
        for(Triple triple:tripleList){
            // A destination with a class is a link to another database, handled by recursion; the
            // tree check in sparqlToNcbi keeps the recursion from looping.
            if(sparqlParser.getVariableToClass().containsKey(triple.getDestination())){

                String DBname = sparqlParser.getVariableToClass().get(triple.getDestination()).substring(uri.length());
                if (isDB(DBname)){
                    related.linkName = triple.getRelation().substring(uri.length());
                    DoubleElement<ConceptsQuery,List<String>> relatedInfo = getQuery(triple.getDestination());
                    related.conceptsQuery = relatedInfo.elem1;
                    // We keep the related SPARQL variables to add them later to originalSPARQLVariables
                    relatedOriginalSPARQLVariables = relatedInfo.elem2;
                } else {
                    throw new IllegalStateException("The element " + DBname + " is not a proper database");
                }
            } else {

                // The relation is expected to read prefix + db + one separator character + field
                // name; all of that is cut off, leaving the field name.
                final String element = triple.getRelation().substring(uri.length()).substring(db.length() + 1);

                // we check if a word (name in the query) is a retrieval element or a filter
                boolean isRetrieved = isRetrieved(element, db);
                boolean isField= isField(element,db);
                if(!isField && !isRetrieved) {
                    throw new IllegalStateException("The element " + element + " does not belong to the database " + db);
                }

                // A filtered variable must name a searchable field. Its value is the first filter
                // expression in the graph whose first operand is that variable.
                if(!sparqlParser.getFilters(triple.getDestination()).isEmpty()){
                    if(!isField) {
                        throw new IllegalStateException("The filter " + element + " does not belong to the database " + db);
                    }
                    // if it is a filter, we add to the list filters
                    filters.add(j, new DoubleElement<String, String> ( element, getFilterValue(triple.getDestination(),connectedGraph.getFilterExpressions()) ));
                    j++;
                }
                // if it is a retrieval term, we add it to the list retrieval
                if (sparqlParser.isSelectVar(triple.getDestination())) {
                    if(isRetrieved){
                        // i and j equal the list sizes, so add(i, ...) appends. This keeps
                        // retrieval and originalSPARQLVariables aligned by index, which the
                        // positional binding names in NcbiToSparqlResults rely on.
                        retrieval.add(i, element);
                        // We add to originalSPARQLVariables the correspondent SPARQL variable for index i of retrieval
                        originalSPARQLVariables.add(i, triple.getDestination());
                        i++;
                    } else {
                        throw new IllegalStateException("The element " + element + " is not a retrieval field of the database " + db);
                    }
                }
            }
        }

        DoubleElement[] fields = convertList(filters);
        if ( related.linkName != null ) {
            // If this conceptsQuery is linked through a linkset with another conceptsQuery
            // we add all their SPARQL Variables
            originalSPARQLVariables.addAll(relatedOriginalSPARQLVariables);

            return new DoubleElement<>(new ConceptsQuery(db, fields, retrieval, related),originalSPARQLVariables);
        }
        else {
            return new DoubleElement<>(new ConceptsQuery(db, fields, retrieval),originalSPARQLVariables);
        }

    }

    /**
     * Method which runs all the steps in order to obtain the query to send to the e-utils from the query in SPARQL

     * @param query original query
     * @return The triple ( query, limit, originalSPARQLVariables )
     * @throws IllegalStateException - if the graph is incorrect
     */
    public static TripleElement<ConceptsQuery,Integer,List<String>> sparqlToNcbi(String query) throws IllegalStateException{
        String root;
        setSparqlParser(query);
        // The query is checked in this order: exactly one connected graph, that graph is a tree,
        // and its root is a known database.
        if (sparqlParser.getConnectedGraphs().size() == 1){
            setConnectedGraph();

            if (connectedGraph.isTree()){
                root = connectedGraph.rootNode();

                String root_name = sparqlParser.getVariableToClass().get(root).substring(uri.length());
                if(isDB(root_name)){
                    // res will be returned
                    TripleElement<ConceptsQuery,Integer,List<String>> res = new TripleElement<>(null,null, null);

                    DoubleElement<ConceptsQuery,List<String>> queryAndOriginalSPARQLVariables =  getQuery(root);
                    res.elem1 = queryAndOriginalSPARQLVariables.elem1;
                    res.elem3 = queryAndOriginalSPARQLVariables.elem2;
                    if(sparqlParser.getLimit() != null){
                        res.elem2 = sparqlParser.getLimit().intValue();
                    }
                    else{
                        // A limit of 0 means the query had no LIMIT; NcbiToSparqlResults turns it
                        // into 20.
                        res.elem2 = 0;
                    }
                    return res;
                } else {
                    throw new IllegalStateException("The root element is not a proper database");
                }
            } else {
                throw new IllegalStateException("ERROR in SPARQL Query: The graph is not a tree");
            }
        } else {
            throw new IllegalStateException("ERROR in SPARQL Query: disconnected graph");
        }
    }
}
