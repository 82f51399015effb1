package jacuzzi.util.numeric;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric helpers.
 */
public class NumericUtil {

	/**
	 * @param value to divide.
	 * @param parts how many parts.
	 * @return the sizes of the parts, which add up to value and differ by at most one.
	 */
	public static List<Integer> divide(int value, int parts) {
		List<Integer> sizes = new ArrayList<Integer>();
		// A parts count of zero or less gives an empty list.
		for (int i = 0; i < parts; i++) {
			// The first value % parts sizes get one extra: divide(10, 3) gives 4, 3, 3.
			sizes.add(value / parts + (i < value % parts ? 1 : 0));
		}
		return sizes;
	}
}
