package es.upm.gib.eutilsrdfwrapper.motor;

import es.upm.gib.eutilsrdfwrapper.eutils.EUtilsWrapper;
import es.upm.gib.eutilsrdfwrapper.utils.CacheMap;
import es.upm.gib.eutilsrdfwrapper.utils.FileCacheMap;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;

/**
 * Class returned by the motor to the frontend. It is similar to a ResultSet
 * object. It contains all the queries made in one Sparql *petition*.
 */
public class Results {

    /**
     * headerAux flattened: the columns of every database, in chain order.
     */
    private final List<String> header;
    /**
     * One list per database in the query chain, empty when nothing is retrieved from it, so its
     * size always equals the number of databases.
     */
    private final List<List<String>> headerAux;
    /**
     * With duplicate column names, the last index wins because put overwrites.
     */
    private final Map<String, Integer> variableMap;//for getting the index of a field
    /**
     * Holds the current block plus, after a refill, the row carried over from the previous block.
     */
    private final List<List<String>> results;//Contains a set of rows forming the current block of results
    /**
     * Stays -1 until the first nextRow, so getValue needs at least one nextRow call first.
     */
    private int index;//To keep track of the current row.
    private InternalQueryState internalQueryState;
    private final ConceptsQuery query;
    CacheMap<String,Document> resultCache;
    
    /**
     * Creates a Map to search the index of a field using their name
     *
     * @return A Map with the elements of this object (fields that the user
     * requested)
     */
    private Map<String, Integer> createMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < getColumnCount(); i++) {
            map.put(header.get(i), i);
        }
        return map;
    }
    
    /**
     * Creates a header with all the fields that the user (or the interface)
     * requested.
     *
     * @return The header that will be used as the header of the result.
     */
    private List<String> makeHeader() {
        List<String> result = new ArrayList<String>();
        for (List<String> list : headerAux) {
            for (String element : list) {
                result.add(element);
            }
        }
        return result;
    }
    
    /**
     * Getter of the headerAux field.
     *
     * @return The headerAux of the Query (used in the Sparql-Xml-Results
     * document to distinguish between request to different databases.
     */
    public List<List<String>> getHeaderAux() {
        return headerAux;
    }
    
    /**
     * Creates an auxiliar Header for the future Result output.
     *
     * @param query Query with the specifications of databases and user fields.
     * @return A List of List of Strings, where each List of Strings represents
     * requests to one concrete database.
     */
    private List<List<String>> getHeaderAux(ConceptsQuery query) {
        List<List<String>> results = new ArrayList<List<String>>();
        // Walks the related chain. The last query has no related one, so it is handled after the
        // loop to give it its own list too.
        while (query.hasRelated()) {
            if (query.hasRetrieved()) {
                List<String> resultsAux = new ArrayList<String>();
                for (String element : query.getRetrieved()) {
                    resultsAux.add(element);
                }
                results.add(resultsAux);
            } else {
                results.add(new ArrayList<String>());
            }
            query = query.getRelated().conceptsQuery;
        }
        if (query.hasRetrieved()) {
            List<String> resultsAux = new ArrayList<String>();
            for (String element : query.getRetrieved()) {
                resultsAux.add(element);
            }
            results.add(resultsAux);
        } else {
            results.add(new ArrayList<String>());
        }
        return results;
    }
    
    /**
     * Constructor of the class. Creates a new Results object from a
     * ConceptsQuery.
     *
     * @param query Query that will be processed.
     */
    public Results(ConceptsQuery query) {
        Util.log("RESULTS: New sparql query received: ");
        Util.log(query.toString());

        //Index starts at -1 (no results have been retrieved yet).
        index = -1;

        //The headers of the result set.
        headerAux = getHeaderAux(query);
        // The order matters: header needs headerAux, and createMap needs header through
        // getColumnCount.
        header = makeHeader();
        variableMap = createMap();
        results = new ArrayList<List<String>>();

        this.query = query;
        
        // Limited to 10,000 entries or 100,000,000 bytes. The directory name carries the current
        // time in milliseconds, so each Results gets its own cache unless two are created in the
        // same millisecond.
        resultCache = new FileCacheMap<String, Document>(10000, 100000000L, getCachePath());//10k elements, or 100MB
        
        // The initial state for the whole query chain; moveResultTree later replaces it.
        internalQueryState = EUtilsWrapper.generateInitialInternalQueryState(query);
    }
    
    private String getCachePath() {
        // separatorChar and separator give the same character. "cache" and the timestamp are
        // joined with no separator.
        return  "." + File.separatorChar + "EutilsWrapper" + File.separator + "cache" + System.currentTimeMillis();
    }
    
    /**
     * Returns the header of the results, that is, the list of all the fields
     * requested for every database of the query.
     *
     * @return The list of the fields of the results.
     */
    public List<String> getHeader() {
        return header;
    }
    
    /**
     * Returns the list that will be used as the body of the results. It will
     * contain a subset of the actual results.
     *
     * @return Returns the list that will be used as the body of the results.
     */
    public List<List<String>> getResults() {
        return results;
    }
    
    public InternalQueryState getInternalQueryState() {
        return internalQueryState;
    }
    
    /**
     * Returns the number of columns ot the result set.
     *
     * @return The number of columns (or fields) of the result set.
     */
    public int getColumnCount() {
        return header.size();
    }
    
    /**
     * Returns the name of the column, specified its position.
     *
     * @param index Index of the column to get the name from.
     * @return Name of the column, specified its position.
     */
    public String getColumnName(int index) {
        return header.get(index);
    }
    
    /**
     * Returns the value stored in the column position. Specified also the
     * column.
     *
     * @param column Column number of the field.
     * @return Value corresponding to the field 'column' in the current row.
     * @throws IndexOutOfBoundsException In case the column doesn't exist.
     */
    public String getValue(int column) throws IndexOutOfBoundsException {
        if (column < 0 || column >= getColumnCount()) {
            throw new IndexOutOfBoundsException("Invalid index: " + column);
        }
        // Before the first nextRow, index is -1 and results.get throws IndexOutOfBoundsException.
        return results.get(index).get(column);
    }
    
    /**
     * Returns the value stored, specified its column name.
     *
     * @param name Name of the field to return
     * @return Value of the field with name 'name', in the current row.
     * @throws IllegalArgumentException In case the name doesn't exist in the
     * header.
     */
    public String getValue(String name) throws IllegalArgumentException {
        boolean exists = false;
        for (String element : header) {
            if (element.equals(name)) {
                exists = true;
                break;
            }
        }
        if (exists) {
            // The header scan above guarantees the name is in the map, so unboxing here never
            // meets null.
            int column = variableMap.get(name);
            return results.get(index).get(column);
        }
        throw new IllegalArgumentException("invalid name" + name);
    }
    
    /**
     * Checks if there is at least one more row, to be retrieved using nextRow.
     *
     * @return True if there is more data and false if not.
     */
    public boolean hasNext() {
        // This check has side effects: once the buffer is used up, it clears it and fetches the
        // next block, so repeated calls at the end retry the fetch.
        return index + 1 < results.size() || feedBuffer();
    }
    
    /**
     * Moves the cursor to the next row (only the next one).
     *
     * @throws IllegalStateException If there is no more row.
     */
    public void nextRow() throws IllegalStateException {
        if (hasNext()) {
            // After a refill, the kept row sits at 0, or the buffer starts at -1, so index+1 is
            // the first new row. For example, with 3 rows and index 2, a refill keeps row 2 as row
            // 0 and adds 50 rows, giving 51; nextRow then moves to 1.
            index++;
        } else {
            throw new IllegalStateException("No more results can be retrieved");
        }
    }
    
    /**
     * Method used to load a set of results into the Results object. It clears
     * the buffer and calls a function to get more results.
     *
     * @return True if new results were loaded, and false if no more results
     * can be retrieved.
     */
    private boolean feedBuffer() {
        // Clearing comes first; clearBuffer keeps the current row, so getValue still works before
        // the next nextRow.
        clearBuffer();
        boolean finished = advanceResultTreeIfNeeded();
        if (!finished) {
            List<List<String>> newResults = extractResults();
            if (newResults.isEmpty()) {
                // An empty block is not the end of the data. The method recurses to advance the
                // tree again, using one stack frame per consecutive empty block.
                return feedBuffer();
            } else {
                results.addAll(newResults);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears the buffer of the object. If the current row is the last one, it
     * is kept as the only row and the index points to it.
     */
    private void clearBuffer() {
        List<String> lastValue = null;
        // The row is kept only when the cursor is on the last buffered row, which is always the
        // case when hasNext triggers a refill.
        if (index >= 0 && index == results.size() - 1) {
            lastValue = results.get(index);
        }
        results.clear();
        index = -1;
        if (lastValue != null) {
            results.add(lastValue);
            ++index;
        }
    }
    
    /**
     * Advances the N-ary tree (the internalQueryState field) while it needs to
     * move and it still can move.
     *
     * @return True if the tree needs to move but cannot be advanced, false
     * otherwise.
     */
    private boolean advanceResultTreeIfNeeded() {
        // true means finished: the last node needs a move, but no non-root node can advance.
        while (resultTreeNeedsMove()) {
            if (resultTreeCanMove()) { // Try to move
                moveResultTree();
            } else {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the ResultTree can still be advanced. Checks all the leafs of
     * the objects (except the root) and if none of them can be advanced, it
     * returns false
     *
     * @return True if the actual tree can still be advanced, false otherwise.
     */
    private boolean resultTreeCanMove() {
        // Skips the root at 0, like InternalQueryState.hasNext, and uses the strict index < count
        // test.
        for (int i = 1; i < internalQueryState.size(); i++) {
            if (InternalQueryState.myHasNextElement(internalQueryState.get(i))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the ResultTree needs to be advanced. That is, there are no more
     * elements of the last node, or if the new queryKey is 0 (not so known
     * fact, when the user query dies at the first page).
     *
     * @return True if the tree Needs to move, and false otherwise.
     */
    private boolean resultTreeNeedsMove() {
        // Looks only at the last node, so internalQueryState must not be empty.
        return internalQueryState.get(internalQueryState.size() - 1).count == 0 ||
                internalQueryState.get(internalQueryState.size() - 1).index > internalQueryState.get(internalQueryState.size() - 1).count ||
                internalQueryState.get(internalQueryState.size() - 1).queryKey.equals("0");
    }
    
    /**
     * Call to the function EUtilsWrapper.myNextInternalQueryState(). It
     * advances the N-ary tree and saves the result in the variable
     * internalQueryState.
     */
    private void moveResultTree() {
        // The whole state object is replaced, not updated in place.
        internalQueryState = EUtilsWrapper.myNextInternalQueryState(internalQueryState, query);
    }
    
    /**
     * Calls the EUtilsWrapper.getResults() function, with the corresponding
     * parameters.
     */
    private List<List<String>> extractResults() {
        // The same resultCache is passed on every call made by this Results object.
        return EUtilsWrapper.getResults(query, internalQueryState, headerAux, resultCache);
    }
}
