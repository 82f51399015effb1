/*
 * Adapts the readers-writers controller to two activities, "read" and "write", both registered
 * with the value 0; the activity name decides which side a call joins.
 */
package jacuzzi.util.concurrency.concurrency_controller.test;

import jacuzzi.util.concurrency.concurrency_controller.ActivityListAndPriorities;
import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyControllerWithReadersWriters;

public class CC extends ConcurrencyControllerWithReadersWriters
{
	public CC()
	{
		super();
	}
	
	public CC(int threadCount)
	{
		super(threadCount);
	}
	
	protected ReaderWriter typeOfActivity(String activity)
	{
		// Only the exact string "read" is a reader; any other name, such as "Read", is treated as
		// a writer.
		if (activity.compareTo("read") == 0)
		{
			return ReaderWriter.READER;
		}
		else
		{
			return ReaderWriter.WRITER;
		}
	}

	protected void initializeActivityList(
			ActivityListAndPriorities activityListAndPriorities)
	{
		activityListAndPriorities.addActivity("read", 0);
		activityListAndPriorities.addActivity("write", 0);
	}

}
