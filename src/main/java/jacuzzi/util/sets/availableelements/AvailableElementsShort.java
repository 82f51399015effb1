package jacuzzi.util.sets.availableelements;

public class AvailableElementsShort extends AbstractAvailableElements<Short> {

    /**
     * Initializes the list allowing every Short between <code>init</code>
     * and {@link java.lang.Short#MAX_VALUE} as available elements.
     * 
     * @param init
     *            first available element.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsShort(short init, Short... occupiedElements) {
        super(init, (short) -1, occupiedElements);
    }

    /**
     * Initializes the list allowing every Short between <code>init</code> and
     * <code>maxElement</code> as available elements.
     * 
     * @param init
     *            first available element.
     * @param maxElement
     *            maximum element allowed.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsShort(short init, short maxElement, Short[] occupiedElements) {
        super(init, maxElement, occupiedElements);

    }

    @Override
    protected Short calculateInit(Short init, Short maxElement) {
        // Only a negative init above maxElement is clamped: init -3 with maxElement -5 yields -5.
        // A non-negative init is kept.
        if (init < 0 && init > maxElement) {
            return maxElement;
        }
        return init;
    }

    @Override
    protected long initSize() {
        return AvailableElements.size(Short.MIN_VALUE, Short.MAX_VALUE, maxElement);
    }

    @Override
    public Short next(Short element) {
        if (element.equals(maxElement)) {
            // The sequence wraps to 0 after maxElement: with maxElement 5, next(4) is 5 and
            // next(5) is 0.
            return 0;
        }
        // Cast needed because short addition yields an int.
        return (short) (element + 1);
    }

}
