package jacuzzi.util.sets.availableelements;

/**
 * Handles elements with functions as next and methods for calculating total size.
 *
 * @param <T> the element to handle.
 */
interface ElementHandler<T> {

    /**
     * Method invocation for calculating the next element based on the current
     * one.
     * 
     * @param element
     *            to get his next one.
     * @return next element in the array.
     */
    T next(T element);

    /**
     * Total size for calculating the scaled TreeMap size.
     * 
     * @return total number of elements that can exists.
     */
    long size();
}
