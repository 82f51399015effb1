/*
 * Builds a set of long ranges, including overlapping and single-point ones, then removes one range
 * that was added and one that never was, and prints the result.
 */
package jacuzzi.util.numeric.test;

import jacuzzi.util.numeric.LongRange;
import jacuzzi.util.numeric.RangeSet;

public class TestRangeSet {

	public static void main(String[] args) {
		RangeSet<LongRange, Long> rs = new RangeSet<LongRange, Long>();
		rs.add(new LongRange(1l, 2l));
		rs.add(new LongRange(3l, 3l));
		rs.add(new LongRange(8l, 10l));
		// The range 7..12 covers 8..10 added just before, so overlapping input is exercised.
		rs.add(new LongRange(7l, 12l));
		rs.add(new LongRange(15l, 20l));
		rs.add(new LongRange(5l, 5l));
		rs.add(new LongRange(-10l, -5l));

		rs.remove(new LongRange(1l, 2l));
		rs.remove(new LongRange(100l, 102l));

		System.out.println(rs);

		System.out.println("FIN");
	}

}
