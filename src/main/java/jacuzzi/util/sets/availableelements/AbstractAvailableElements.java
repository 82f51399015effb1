package jacuzzi.util.sets.availableelements;

/**
 * Elements available from a first one up to a maximum, past which they start again at 0.
 *
 * @param <T> the element type.
 */
public abstract class AbstractAvailableElements<T> implements ElementHandler<T> {

    protected T maxElement;

    private T init;

    private T[] occupiedElements;

    public AbstractAvailableElements(T init, T maxElement, T[] occupiedElements) {
        this.maxElement = maxElement;
        // calculateInit runs inside this constructor, before subclass fields are set, so it can
        // rely only on its arguments.
        this.init = calculateInit(init, maxElement);
        this.occupiedElements = occupiedElements;
    }

    protected abstract T calculateInit(T init, T maxElement);

    protected abstract long initSize();

    @Override
    public long size() {
        return initSize();
    }
}
