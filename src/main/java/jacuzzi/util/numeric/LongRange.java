/*
 * Closed range of Long values for RangeSet; neighbours are one apart, so ranges such as [1,3] and
 * [4,6] touch and merge.
 */
package jacuzzi.util.numeric;

/**
 * A closed range of longs.
 */
public class LongRange extends Range<LongRange, Long> {

	public LongRange(Long min, Long max) {
		super(min, max);
	}

	@Override
	protected Long next(Long value) {
		return value + 1;
	}

	@Override
	protected Long previous(Long value) {
		return value - 1;
	}

	@Override
	protected LongRange create(Long min, Long max) {
		return new LongRange(min, max);
	}
}
