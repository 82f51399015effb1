package es.upm.gib.eutilsrdfwrapper.interfaceWeb;

import es.upm.gib.eutilsrdfwrapper.Translator.NcbiToSparqlResults;
import es.upm.gib.eutilsrdfwrapper.motor.Results;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Class used to save the results of each query (it guarantees a correct
 * results[page] for each query, even with users using the back button). Calls
 * several functions from NcbiToSparqlResults.
 */
public class QuerySessions {

    /**
     * Created lazily in getInstance; the static methods below reach the session map only through
     * it.
     */
    private static QuerySessions instance;
    
    /**
     * Inner class that stores a Results object, a list of the DBs of the query,
     * and a xml-document that contains the Sparql-Results-Xml document
     * corresponding to this query.
     */
    private static class Session {

        private static final long DELETE_MILLIS = 1000 * 60 * 60 * 24;
        private Results results;
        private List<String> dbList;
        private Document document;
        
        /**
         * Constructor of the class. It saves also the document corresponding to the results
         *
         * @param results Results of the query.
         * @param dbList List of the DBs of the query
         */
        private Session(Results results, List<String> dbList) {
            this.results = results;
            this.dbList = dbList;
            // The document is built at once from the results; addResults later replaces it with
            // the document returned by addResultsDocument.
            document = NcbiToSparqlResults.getDocument(results);
        }
    }
    
    /**
     * Keyed by session ID, one session per ID. It is only reached through synchronized static
     * methods, which all lock the class.
     */
    private Map<String, Session> activeSessions;

    /**
     * Constructor of the class, initilializes the activeSessions variable.
     */
    public QuerySessions() {
        activeSessions = new HashMap<String, Session>();
    }
    
    /**
     * Gets the global instance of QuerySessions.
     *
     * @return The only existing instance of QuerySessions.
     */
    public synchronized static QuerySessions getInstance() {
        // Synchronized on the class, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new QuerySessions();
        }
        return instance;
    }
    
    /**
     * Removes a session. Removes the corresponding keys in activeSessions, and
     * deletes the file containing the results of that session.
     *
     * @param sessionID The session ID (basically as it is returned from
     * session.getId()).
     */
    public synchronized static void removeSession(String sessionID) {
        
        // Relative to the working directory and must match the path written by createResults. The
        // result of delete is ignored, so a session that was never saved to disk is removed
        // without error.
        File file = new File("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "Results" + File.separatorChar + sessionID + ".xml");
        file.delete();
        // Removing an unknown ID leaves the map unchanged.
        getInstance().activeSessions.remove(sessionID);
    }
    
    /**
     * Processes a query. Creates a new session with the parameters and stores
     * it as an active session.
     *
     * @param sessionID Session ID.
     * @param results Results of the query.
     * @param dbList List of the DBs of the query
     */
    public synchronized static void processQuery(String sessionID, Results results, List<String> dbList) {
        QuerySessions querySessions = getInstance();
        // put replaces any earlier session with this ID, together with its document.
        querySessions.activeSessions.put(sessionID, new Session(results, dbList));
    }
    
    /**
     * Gets the Results object corresponding to the session.
     *
     * @param sessionID Session ID.
     * @return The Results object of the query.
     */
    public synchronized static Results getResults(String sessionID) {
        QuerySessions querySessions = QuerySessions.getInstance();
        
        // Unknown IDs give null rather than an exception; getdbList and getDocument behave the
        // same way.
        if (querySessions.activeSessions.containsKey(sessionID)) {
            return querySessions.activeSessions.get(sessionID).results;
        }
        return null;
    }
    
    /**
     * Gets the list of databases associated to the session.
     *
     * @param sessionID Session ID.
     * @return The DB names in a List format.
     */
    public synchronized static List<String> getdbList(String sessionID) {
        QuerySessions querySessions = QuerySessions.getInstance();
        
        if (querySessions.activeSessions.containsKey(sessionID)) {
            return querySessions.activeSessions.get(sessionID).dbList;
        }
        return null;
    }
    
    /**
     * Gets the xml-document containing all the results of the session (from the
     * Results object) in Sparql-Xml-Results format.
     *
     * @param sessionID Session ID.
     * @return The xml-document containing all the results of the session (in
     * Sparql-Xml-Results format).
     */
    public synchronized static Document getDocument(String sessionID) {
        QuerySessions querySessions = QuerySessions.getInstance();
        
        if (querySessions.activeSessions.containsKey(sessionID)) {
            return querySessions.activeSessions.get(sessionID).document;
        }
        return null;
    }
    
    /**
     * Adds the results of the session to the document.
     *
     * @param sessionID Session ID.
     */
    public synchronized static void addResults(String sessionID) {
        QuerySessions querySessions = QuerySessions.getInstance();
        
        if (querySessions.activeSessions.containsKey(sessionID)) {
            // The stored document is replaced by the returned one; unknown IDs are ignored.
            querySessions.activeSessions.get(sessionID).document = InterfaceCalls.addResultsDocument(querySessions.activeSessions.get(sessionID).document, querySessions.activeSessions.get(sessionID).results);
        }
    }

    /**
     * Saves the current xml-document of the session to disk.
     *
     * @param sessionID Session ID.
     */
    public synchronized static void createResults(final String sessionID) {
        QuerySessions querySessions = QuerySessions.getInstance();
        
        // Unknown IDs write nothing.
        if(querySessions.activeSessions.containsKey(sessionID)) {
            XMLOutputter out = new XMLOutputter();
            Format format = Format.getPrettyFormat();
            out.setFormat(format);
            
            // The Results directory is not created here; if it is missing, FileOutputStream throws
            // and the error is only printed. An existing file is overwritten.
            try (FileOutputStream file = new FileOutputStream("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "Results" + File.separatorChar + sessionID + ".xml")) {
                // Only the root element is written, not the Document object itself.
                out.output(querySessions.activeSessions.get(sessionID).document.getRootElement(), file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
