package es.upm.gib.eutilsrdfwrapper.motor;

import es.upm.gib.eutilsrdfwrapper.eutils.EUtilsWrapper;
import es.upm.gib.eutilsrdfwrapper.eutils.ResultsParser;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.net.URL;
import java.util.List;

import org.jdom.Document;

/**
 * Element of an InternalQueryState. It stores a webEnv, a database, a
 * querykey, and 2 integers, index and count. The index stores the actual
 * position of the resultset, and count the maximum number of results. It
 * implements a method for retrieving the UIDList from the webEnv.
 *
 */
public class QueryListElement {

    public String webEnv;
    public String database;
    public String queryKey;
    public int index;
    public int count;
    /**
     * Holds one block of UIDs only. Entry i of the list is result number UIDListOffset + i.
     */
    private List<String> UIDList;
    private int UIDListOffset;
    /**
     * Block size for UID fetches, parsed once when the class loads; a non-numeric
     * RETMAX_FOR_SEARCHES makes class initialization fail.
     */
    private final static int maxSize = Integer.parseInt(EUtilsWrapper.RETMAX_FOR_SEARCHES);

    /**
     * Constructor of the class.
     *
     * @param webEnv WebEnv of the database.
     * @param database Database name.
     * @param queryKey QueryKey of the query done.
     * @param index The index of the results.
     * @param count The maximum number of results of the query.
     * @param UIDList The UIDList of the query.
     */
    public QueryListElement(String webEnv, String database, String queryKey, int index, int count, List<String> UIDList) {
        this.webEnv = webEnv;
        this.database = database;
        this.queryKey = queryKey;
        this.index = index;
        this.count = count;
        this.UIDList = UIDList;
        UIDListOffset = 0;
    }

    /**
     * This function is used to know how many results will be retrieved with
     * this object. It checks if that number of results is lower than the total
     * number of results
     *
     * @param index Index of the result until we want to get data.
     * @return true if that UID exists.
     */
    public boolean hasUID(int index) {
        // Compares against count, not against the loaded block, so true does not mean the UID is
        // already in memory.
        return index < count;
    }

    /**
     * Returns the UID of the results with index i, starting at #0# for the list
     * UID.
     *
     * @param index Index of the result to get.
     * @return UID with index.
     */
    public String getUID(int index) {
        // Beyond the loaded block, only the next block is fetched, so index must fall inside that
        // block. With maxSize 500 and offset 0, index 499 is read locally and index 500 fetches
        // results 500 to 999.
        if (index < UIDListOffset + maxSize) {
            return UIDList.get(index - UIDListOffset);
        } else {
            retrieveMoreUIDs();
            return UIDList.get(index - UIDListOffset);
        }
    }

    /**
     * Sets new index, and retrieves the new UIDList.
     *
     * @param index New index to set.
     */
    public void setIndex(int index) {

        UIDListOffset = 0;
        // Rounds index down to a multiple of maxSize. For example, index 1234 with maxSize 500
        // stops at 1000.
        while (index >= UIDListOffset + maxSize) {
            UIDListOffset += maxSize;
        }
        // Steps back one block because retrieveMoreUIDs adds maxSize before fetching. In the
        // example, 1000 becomes 500 here and is 1000 again in the fetch.
        UIDListOffset -= maxSize;
        
        if (UIDListOffset > 0) {
            retrieveMoreUIDs();
        }
        this.index = index;
    }

    /**
     * Function that retrieves the new set of UIDs, and process the document
     * that is returned.
     */
    private void retrieveMoreUIDs() {
        // The offset is advanced first so that retstart names the start of the new block.
        UIDListOffset += maxSize;
        URL url = EUtilsWrapper.esearch(database, "",
                new DoubleElement<String, String>("WebEnv", webEnv),
                new DoubleElement<String, String>("query_key", queryKey),
                new DoubleElement<String, String>("retmax", maxSize + ""), //retrieves maxSize more
                new DoubleElement<String, String>("retstart", UIDListOffset + ""));//from the last index
        Document doc = EUtilsWrapper.launchQuery(url);
        Util.displayXML(doc, "RETRIEVE MORE UIDS...");
        // The list is replaced, not appended to, so earlier UIDs have to be fetched again.
        UIDList = ResultsParser.getUIDListFromSearch(doc);
    }
}
