package jacuzzi.util.concurrency.concurrency_controller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The activities a concurrency controller supports, with their priorities.
 */
public class ActivityListAndPriorities {
	public static final String END_ACTIVITY = "#end_activity#";

	private Map<String, Integer> priorities = new HashMap<String, Integer>();

	public void addActivity(String activity, int priority) {
		priorities.put(activity, priority);
	}

	public Set<String> supportedActivitiesSet() {
		return new HashSet<String>(priorities.keySet());
	}

	/**
	 * @param activity
	 * @return the priority of the activity; END_ACTIVITY gets one below every added activity
	 */
	public int getPriority(String activity) {
		if (activity.compareTo(END_ACTIVITY) == 0) {
			// Starting at 0 keeps the end activity below 0 too. Priorities 3 and 5 give -1, and -2
			// and 4 give -3.
			int lowest = 0;
			for (int priority : priorities.values()) {
				lowest = Math.min(lowest, priority);
			}
			return lowest - 1;
		}
		// An activity never added has no priority, so unboxing the null throws
		// NullPointerException.
		return priorities.get(activity);
	}
}
