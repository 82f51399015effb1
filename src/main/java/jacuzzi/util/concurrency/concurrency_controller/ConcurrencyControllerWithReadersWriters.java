/*
 * Decides whether an activity may start from the current counts of running activities. A writer
 * may start only when nothing at all runs, and a reader only when no known writer activity runs.
 * Subclasses classify each activity through typeOfActivity.
 */
package jacuzzi.util.concurrency.concurrency_controller;

import java.util.HashSet;
import java.util.Set;

/**
 * Concurrency controller whose activities are readers, which run together, and writers, which run alone.
 */
public abstract class ConcurrencyControllerWithReadersWriters extends ConcurrencyController {

	protected enum ReaderWriter {READER, WRITER}

	private Set<String> writerActivities = new HashSet<String>();

	protected ConcurrencyControllerWithReadersWriters() {
		super();
	}

	protected ConcurrencyControllerWithReadersWriters(int maximumDegreeOfConcurrency) {
		super(maximumDegreeOfConcurrency);
	}

	protected abstract ReaderWriter typeOfActivity(String activity);

	protected boolean activityCanExecute(String activity, ObjectCount<String> numberOfExecutionsOfActivities) {
		if (typeOfActivity(activity) == ReaderWriter.WRITER) {
			// Writers are recorded only when they ask to start here, so a writer activity that
			// never asked is not counted when a reader checks.
			writerActivities.add(activity);
			return numberOfExecutionsOfActivities.totalCount() == 0;
		}
		int runningWriters = 0;
		try {
			for (String writerActivity : writerActivities) {
				runningWriters += numberOfExecutionsOfActivities.getObjectCount(writerActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return runningWriters == 0;
	}
}
