package jacuzzi.util.lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * List helpers.
 */
public class Lists {

	/**
	 * Sorts a list, and reorders each related list the same way.
	 *
	 * @param list to sort.
	 * @param reverse true for descending order.
	 * @param threadCount maximum number of threads.
	 * @param related lists of the same size, reordered as list.
	 */
	public static <T extends Comparable<? super T>> void sort(final List<T> list, boolean reverse, int threadCount, List... related) {
		// Sorts indices instead of elements, so the same order can then be applied to the related
		// lists.
		Comparator<Integer> ascending = Comparator.comparing(list::get);
		// The sort is stable: equal elements keep their relative order, also when reversed.
		final Comparator<Integer> comparator = reverse ? ascending.reversed() : ascending;
		ForkJoinPool pool = new ForkJoinPool(Math.max(1, threadCount));
		List<Integer> order;
		try {
			// a parallel stream run from a pool's task uses that pool's threads
			order = pool.submit(() -> IntStream.range(0, list.size()).boxed().parallel()
					.sorted(comparator).collect(Collectors.toList())).get();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			pool.shutdown();
		}
		// Related lists must be at least as long as list. Any longer tail stays unchanged.
		reorder(list, order);
		for (List relatedList : related) {
			reorder(relatedList, order);
		}
	}

	private static <E> void reorder(List<E> list, List<Integer> order) {
		// Reads from a copy, since set overwrites positions that are still to be read.
		List<E> original = new ArrayList<E>(list);
		for (int i = 0; i < order.size(); i++) {
			list.set(i, original.get(order.get(i)));
		}
	}
}
