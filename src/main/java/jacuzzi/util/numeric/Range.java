package jacuzzi.util.numeric;

/**
 * A closed range of values: what a {@link RangeSet} needs of its ranges.
 *
 * @param <R> the range type itself.
 * @param <T> the value type.
 */
public abstract class Range<R extends Range<R, T>, T extends Comparable<T>> {

	private T min;

	private T max;

	/**
	 * Both bounds are inclusive; RangeSet builds its merged and cut ranges only through next,
	 * previous and create.
	 */
	protected Range(T min, T max) {
		this.min = min;
		this.max = max;
	}

	public T getMin() {
		return min;
	}

	public T getMax() {
		return max;
	}

	/** @return the value just after <code>value</code>. */
	protected abstract T next(T value);

	/** @return the value just before <code>value</code>. */
	protected abstract T previous(T value);

	/** @return a new range of the same type. */
	protected abstract R create(T min, T max);

	@Override
	public String toString() {
		return "[" + min + "," + max + "]";
	}
}
