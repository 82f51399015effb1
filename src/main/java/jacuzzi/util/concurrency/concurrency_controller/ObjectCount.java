/*
 * Keeps a counter for each object of a fixed set given at construction, plus their running total,
 * with every method synchronized on the instance.
 */
package jacuzzi.util.concurrency.concurrency_controller;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A count for each object of a set.
 */
public class ObjectCount<T> {
	private Map<T, Integer> counts;
	private int totalCount;

	public ObjectCount(Set<T> objects) {
		counts = new HashMap<T, Integer>();
		for (T object : objects) {
			counts.put(object, 0);
		}
		totalCount = 0;
	}

	public synchronized void addObject(T object) throws Exception {
		// getObjectCount throws for an object outside the initial set, so only known objects can
		// be counted.
		counts.put(object, getObjectCount(object) + 1);
		totalCount++;
	}

	public synchronized void substractObject(T object) throws Exception {
		int count = getObjectCount(object);
		// Refuses to go below zero and leaves the count and total unchanged.
		if (count == 0) {
			throw new Exception("Count of " + object + " below zero");
		}
		counts.put(object, count - 1);
		totalCount--;
	}

	public synchronized int getObjectCount(T object) throws Exception {
		if (!counts.containsKey(object)) {
			throw new Exception("Unknown object: " + object);
		}
		return counts.get(object);
	}

	public synchronized int totalCount() {
		return totalCount;
	}
}
