/*
 * Provides one shared concurrency controller for four named activities, with an exclusion rule
 * between them. The query activity and the two database-listing activities are admitted only while
 * no mappings update is counted as executing, and they may overlap with each other. A mappings
 * update is admitted only while none of those three is executing. The base controller calls
 * initializeActivityList to register the names with their numbers, then asks activityCanExecute,
 * passing the current execution counts, whether a requested activity may start.
 */
package jacuzzi.util.concurrency.concurrency_controller.test;

import jacuzzi.util.concurrency.concurrency_controller.ActivityListAndPriorities;
import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyController;
import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyControllerException;
import jacuzzi.util.concurrency.concurrency_controller.ObjectCount;

public class MCC extends ConcurrencyController
{
	// Available actions:
	
	private static final String LAUNCH_QUERY_ACTIVITY = "launch_query_activity";
	
	private static final String GET_DATABASES_NAMES = "get_databases_names";
	
	private static final String GET_DATABASES_DESCRIPTIONS = "get_databases_descriptions";
	
	private static final String UPDATE_MAPPINGS_ACTIVITY = "update_mappings_activity";
	
	
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one controller; the
	 * private constructor prevents other instances.
	 */
	private static MCC ourInstance = new MCC();

	public static MCC getInstance()
	{
		return ourInstance;
	}

	private MCC()
	{
	}

	protected void initializeActivityList(ActivityListAndPriorities activityListAndPriorities)
	{
		activityListAndPriorities.addActivity(LAUNCH_QUERY_ACTIVITY, 0);
		activityListAndPriorities.addActivity(GET_DATABASES_NAMES, 1);
		activityListAndPriorities.addActivity(GET_DATABASES_DESCRIPTIONS, 1);
		activityListAndPriorities.addActivity(UPDATE_MAPPINGS_ACTIVITY, 2);
	}

	protected boolean activityCanExecute(String activity, ObjectCount<String> numberOfExecutionsOfActivities)
	{
		if ((activity.compareTo(LAUNCH_QUERY_ACTIVITY) == 0) ||
			 (activity.compareTo(GET_DATABASES_NAMES) == 0) ||
			 (activity.compareTo(GET_DATABASES_DESCRIPTIONS) == 0))
		{
			try
			{
				return numberOfExecutionsOfActivities.getObjectCount(UPDATE_MAPPINGS_ACTIVITY) == 0;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.exit(1);
				return false; // not reached
			}
		}
		else if (activity.compareTo(UPDATE_MAPPINGS_ACTIVITY) == 0)
		{
			try
			{
				return (numberOfExecutionsOfActivities.getObjectCount(LAUNCH_QUERY_ACTIVITY) == 0) &&
					   (numberOfExecutionsOfActivities.getObjectCount(GET_DATABASES_NAMES) == 0) &&
					   (numberOfExecutionsOfActivities.getObjectCount(GET_DATABASES_DESCRIPTIONS) == 0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.exit(1);
				return false; // not reached
			}
		}
		else
		{
			// An unregistered name is reported with a stack trace and ends the process with status
			// 1 instead of returning false to the caller.
			try
			{
				throw new ConcurrencyControllerException("Unknown activity; " + activity);
			}
			catch (ConcurrencyControllerException e)
			{
				e.printStackTrace();
				System.exit(1);
				return false; // not reached
			}
		}
	}

}
