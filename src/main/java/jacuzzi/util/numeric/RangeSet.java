package jacuzzi.util.numeric;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of values kept as disjoint ranges, in order.
 *
 * @param <R> the range type.
 * @param <T> the value type.
 */
public class RangeSet<R extends Range<R, T>, T extends Comparable<T>> {

	/**
	 * Kept sorted by min, with no two ranges overlapping or adjacent.
	 */
	private List<R> ranges = new ArrayList<R>();

	/**
	 * Adds the values of a range, merging it with the ranges it overlaps or touches.
	 */
	public void add(R range) {
		T min = range.getMin();
		T max = range.getMax();
		int position = 0;
		// Iterates a copy because merged ranges are removed from the list inside the loop.
		for (R existing : new ArrayList<R>(ranges)) {
			// A range ending at least two values below min lies wholly before the new one and
			// moves its insert position on.
			if (range.next(existing.getMax()).compareTo(min) < 0) {
				position++;
			} else if (existing.getMin().compareTo(range.next(max)) <= 0) {
				min = min.compareTo(existing.getMin()) < 0 ? min : existing.getMin();
				max = max.compareTo(existing.getMax()) > 0 ? max : existing.getMax();
				ranges.remove(existing);
			}
		}
		ranges.add(position, range.create(min, max));
	}

	/**
	 * Takes the values of a range out, cutting or splitting the ranges it overlaps.
	 */
	public void remove(R range) {
		List<R> result = new ArrayList<R>();
		for (R existing : ranges) {
			// Ranges clear of the removed one are kept as they are.
			if (existing.getMax().compareTo(range.getMin()) < 0 || existing.getMin().compareTo(range.getMax()) > 0) {
				result.add(existing);
				continue;
			}
			// Cutting [4,6] from [1,10] leaves [1,3] here and [7,10] below, still in order.
			if (existing.getMin().compareTo(range.getMin()) < 0) {
				result.add(range.create(existing.getMin(), range.previous(range.getMin())));
			}
			if (existing.getMax().compareTo(range.getMax()) > 0) {
				result.add(range.create(range.next(range.getMax()), existing.getMax()));
			}
		}
		ranges = result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (R range : ranges) {
			result.append(result.length() == 0 ? "" : " ").append(range);
		}
		return result.toString();
	}
}
