package es.upm.gib.eutilsrdfwrapper.motor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternalQueryState {

    /**
     * Ordered nodes of the query tree. Index 0 is the root, which the hasNext checks here and in
     * Results skip.
     */
    private List<QueryListElement> queryState;
    /**
     * Counts the uses of each webEnv. A state built with the copy constructor shares this map with
     * the state it came from.
     */
    private Map<String, Integer> webEnvUsage; // <webEnv, usage>

    /**
     * Constructor
     */
    public InternalQueryState() {
        queryState = new ArrayList<QueryListElement>();
        webEnvUsage = new HashMap<String, Integer>();
    }

    /**
     * Constructor. Creates an empty state that shares the webEnv usage of the
     * given one.
     */
    public InternalQueryState(InternalQueryState iqs) {
        // The new list is empty; only its initial capacity matches the old size. The usage map is
        // the same object, not a copy, so counts keep growing across states.
        queryState = new ArrayList<QueryListElement>(iqs.size());
        webEnvUsage = iqs.webEnvUsage;
    }

    /**
     * Gets the i-element (starting with 0), and returns it
     *
     * @param index i-element to be returned.
     * @return QueryListElement at position index, in the QueryListElement List.
     */
    public QueryListElement get(int index) {
        return queryState.get(index);
    }

    /**
     * Returns the number of leafs in the tree.
     *
     * @return The number of leafs in the tree.
     */
    public int size() {
        return queryState.size();
    }

    /**
     * Sets the element 'index', of the List, to 'element'.
     *
     * @param index Index to set.
     * @param element New value of the index-element of the object.
     */
    public void set(int index, QueryListElement element) {
        queryState.set(index, element);
    }

    /**
     * Inserts the element at position 'index' of the List.
     *
     * @param index Position of the List where the element is inserted.
     * @param element New value of the index-element of the object.
     */
    public void add(int index, QueryListElement element) {
        queryState.add(index, element);
    }

    /**
     * Appends the QueryListElement to the end of the object.
     *
     * @param element New element to be added at the end.
     */
    public void add(QueryListElement element) {
        add(queryState.size(), element);
    }

    /**
     * Returns true if internalQueryState is empty.
     *
     * @return true if internalQueryState is empty.
     */
    public boolean isEmpty() {
        return queryState.isEmpty();
    }

    /**
     * Initializes the usage of a webEnv, so we can keep track of its usage.
     *
     * @param webEnv WebEnv to initialize.
     */
    public void addNewWebEnv(String webEnv) {
        // Resets the count to 0 even if the webEnv is already known.
        webEnvUsage.put(webEnv, 0);
    }

    /**
     * Increases the usage of a webEnv (checks if the webEnv is in the Map, if
     * not, call addNewWebEnv), so we can keep track of its usage.
     *
     * @param webEnv WebEnv to use.
     */
    public void increaseWebEnvUsage(String webEnv) {

        // An unknown webEnv starts at 0, so the first call leaves a count of 1.
        if (!webEnvUsage.containsKey(webEnv)) {
            addNewWebEnv(webEnv);
        }

        webEnvUsage.put(webEnv, webEnvUsage.get(webEnv)+1);
    }

    /**
     * Returns the actual usage of a webEnv.
     *
     * @param webEnv WebEnv to check.
     * @return The actual usage of a webEnv.
     */
    public int getWebEnvUsage(String webEnv) {
        // Reading has a side effect: an unknown webEnv is stored with a count of 0.
        if (!webEnvUsage.containsKey(webEnv)) {
            addNewWebEnv(webEnv);
        }

        return webEnvUsage.get(webEnv);
    }

    /**
     * Checks if the webEnv has been used more than 10 times.
     *
     * @param webEnv WebEnv to check.
     * @return true if the webEnv is over the limit. Otherwise, returns false.
     */
    public boolean webEnvUsageOverLimit(String webEnv) {
        // Strictly greater: a webEnv used 10 times is still within the limit, and the 11th use
        // puts it over.
        return getWebEnvUsage(webEnv) > 10;
    }

    /**
     * Checks if a QueryListElement has Next element, in a strict way.
     *
     * If the query has a count number of 0, it cannot have a next element. If
     * the index is equal to or bigger than the count, it cannot have a next
     * element. If the queryKey is 0 (query ends at first page), it cannot have
     * a next element. Any other scenario, it can have a next element.
     *
     * @param element QueryListElement to check.
     * @return True if the QueryListElement can have a next element.
     */
    public static boolean hasNextElementExtrict(QueryListElement element) {
        if (element.count == 0) {
            return false;
        }

        // In this strict variant, an index equal to count already means there is no next element,
        // unlike in hasNextElement.
        if (element.index >= element.count) {
            return false;
        }

        // queryKey must not be null; "0" marks a query that ends at its first page.
        if (element.queryKey.equals("0")) {
            return false;
        }

        return true;
    }

    /**
     * Checks if a QueryListElement has Next element.
     *
     * If the query has a count number of 0, it cannot have a next element. If
     * the index is bigger than the count, it cannot have a next element. If the
     * queryKey is 0 (query ends at first page), it cannot have a next element.
     * Any other scenario, it can have a next element.
     *
     * @param element QueryListElement to check.
     * @return True if the QueryListElement can have a next element.
     */
    public static boolean hasNextElement(QueryListElement element) {
        if (element.count == 0) {
            return false;
        }

        // Here an index equal to count still counts as having a next element.
        if (element.index > element.count) {
            return false;
        }

        if (element.queryKey.equals("0")) {
            return false;
        }

        return true;
    }

    /**
     * True if the index is below the count and the queryKey is not "0".
     */
    public static boolean myHasNextElement(QueryListElement element) {
        // With a non-negative index, index < count already rules out count 0. Like the strict
        // variant, an index equal to count gives false.
        return element.index < element.count && !element.queryKey.equals("0");
    }

    /**
     * True if every element except the first one has a next element.
     */
    static boolean hasNext(InternalQueryState queryState) {
        boolean result = true;
        
        // Starts at 1 to skip the root, so a state with zero or one element always gives true.
        for (int i = 1; i <= queryState.size() - 1; i++) {
            if (!hasNextElement(queryState.get(i))) {
                result = false;
            }
        }
        return result;
    }
}
