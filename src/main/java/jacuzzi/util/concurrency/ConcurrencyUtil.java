package jacuzzi.util.concurrency;

/**
 * Concurrency helpers.
 */
public class ConcurrencyUtil {

	/**
	 * @param share of the machine's processors.
	 * @return that share of the processors, at least 1.
	 */
	public static int threadCount(double share) {
		// The result is truncated: share 0.5 of 3 processors gives 1, and share 0 still gives 1.
		return Math.max(1, (int) (Runtime.getRuntime().availableProcessors() * share));
	}
}
