package jacuzzi.util.sets.availableelements;

public class AvailableElementsByte extends AbstractAvailableElements<Byte> {

    /**
     * Initializes the list allowing every Byte between <code>init</code>
     * and {@link java.lang.Byte#MAX_VALUE} as available elements.
     * 
     * @param init
     *            first available element.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsByte(byte init, Byte... occupiedElements) {
        super(init, (byte) -1, occupiedElements);
    }

    /**
     * Initializes the list allowing every Byte between <code>init</code> and
     * <code>maxElement</code> as available elements.
     * 
     * @param init
     *            first available element.
     * @param maxElement
     *            maximum element allowed.
     * @param occupiedElements
     *            list of occupied elements without repetition.
     */
    public AvailableElementsByte(byte init, byte maxElement, Byte[] occupiedElements) {
        super(init, maxElement, occupiedElements);

    }

    @Override
    protected Byte calculateInit(Byte init, Byte maxElement) {
        // Only a negative init above maxElement is clamped: init -3 with maxElement -5 yields -5.
        // A non-negative init is kept.
        if (init < 0 && init > maxElement) {
            return maxElement;
        }
        return init;
    }

    @Override
    protected long initSize() {
        return AvailableElements.size(Byte.MIN_VALUE, Byte.MAX_VALUE, maxElement);
    }

    @Override
    public Byte next(Byte element) {
        if (element.equals(maxElement)) {
            // The sequence wraps to 0 after maxElement: with maxElement 5, next(4) is 5 and
            // next(5) is 0.
            return 0;
        }
        // Cast needed because byte addition yields an int.
        return (byte) (element + 1);
    }

}
