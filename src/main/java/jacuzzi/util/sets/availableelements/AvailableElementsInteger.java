package jacuzzi.util.sets.availableelements;

public class AvailableElementsInteger extends AbstractAvailableElements<Integer> {

    /**
     * Initializes the list allowing every Integer between <code>init</code>
     * and {@link java.lang.Integer#MAX_VALUE} as available elements.
     * 
     * @param init
     *            first available element.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsInteger(int init, Integer... occupiedElements) {
        super(init, -1, occupiedElements);
    }

    /**
     * Initializes the list allowing every Integer between <code>init</code> and
     * <code>maxElement</code> as available elements.
     * 
     * @param init
     *            first available element.
     * @param maxElement
     *            maximum element allowed.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsInteger(int init, int maxElement, Integer[] occupiedElements) {
        super(init, maxElement, occupiedElements);
    }

    @Override
    protected Integer calculateInit(Integer init, Integer maxElement) {
        // Only a negative init above maxElement is clamped: init -3 with maxElement -5 yields -5.
        // A non-negative init is kept.
        if (init < 0 && init > maxElement) {
            return maxElement;
        }
        return init;
    }

    @Override
    protected long initSize() {
        return AvailableElements.size(Integer.MIN_VALUE, Integer.MAX_VALUE, maxElement);
    }

    @Override
    public Integer next(Integer element) {
        if (element.equals(maxElement)) {
            // The sequence wraps to 0 after maxElement: with maxElement 5, next(4) is 5 and
            // next(5) is 0.
            return 0;
        }
        // Unless maxElement is Integer.MAX_VALUE, incrementing MAX_VALUE overflows to MIN_VALUE.
        return (element + 1);
    }

}
