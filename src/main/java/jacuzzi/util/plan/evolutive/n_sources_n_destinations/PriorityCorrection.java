package jacuzzi.util.plan.evolutive.n_sources_n_destinations;

import java.util.Map;

/**
 * Hook that adjusts the given priority map in place, using the source.
 */
public interface PriorityCorrection<T, Y> {

	/**
	 * Method call that allows the correction of the priorities.
	 * @param source used to get information.
	 * @param priorities to correct
	 */
	void correctPriorities(Y source, Map<T, Double> priorities);

}
