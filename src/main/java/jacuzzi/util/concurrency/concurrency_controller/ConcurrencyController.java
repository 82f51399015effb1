/*
 * Admits callers of beginActivity one at a time in priority order, gated by a subclass rule and an
 * optional cap on running activities. beginActivity queues a request under a fresh ID and parks
 * the caller in its own jail. A PrisonerReleaser thread, started at construction, takes requests
 * by priority, polls requestExecutionOfNewActivity until it says yes, then releases that jail.
 * Running activities are counted per name and are closed with endActivity.
 * endConcurrencyController queues a final request that runs only when no activity is counted and
 * blocks later beginActivity calls.
 */
package jacuzzi.util.concurrency.concurrency_controller;

import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;

public abstract class ConcurrencyController {
	/**
	 * Static, so executor IDs are unique across all controllers in the process.
	 */
	private static int executorIDCount = 0;
	private ActivityListAndPriorities activityListAndPriorities; 
	private boolean moreActivitiesPermited;
	private PriorityBlockingQueue<QueueElement> activityRequestsQueue;
	private ObjectCount<String> numberOfExecutionsOfActivities;
	
	/**
	 * Zero or below means no cap; the no-argument constructor uses 1, so one activity at a time.
	 */
	private int maxNumberOfExecutionsAllowed;
	/**
	 * Stays held by the releaser after a refused request, so the next request waits until
	 * endActivity frees it.
	 */
	private Semaphore releasePermission;
	
	private Prison prison;
	
	protected ConcurrencyController(){
		initialize(1);
	}
	
	protected ConcurrencyController(int maximumDegreeOfConcurrency){
		initialize(maximumDegreeOfConcurrency);
	}
	
	private void initialize(int maxNumberOfExecutionsAllowed){
		activityListAndPriorities = new ActivityListAndPriorities();
		moreActivitiesPermited = true;
		// The subclass fills the list first, since the counter below is keyed by the supported
		// activities.
		initializeActivityList(activityListAndPriorities);
		
		activityRequestsQueue = new PriorityBlockingQueue<QueueElement>();
		
		Set<String> supportedActivitiesSet = activityListAndPriorities.supportedActivitiesSet();
		// The end activity is added so it can be counted like any other.
		supportedActivitiesSet.add(ActivityListAndPriorities.END_ACTIVITY);
		numberOfExecutionsOfActivities = new ObjectCount<String>(supportedActivitiesSet);
		
		this.maxNumberOfExecutionsAllowed = maxNumberOfExecutionsAllowed;
		releasePermission = new Semaphore(1); // permission granted
		
		prison = new Prison();
		PrisonerReleaser prisonerReleaser = new PrisonerReleaser(this, activityRequestsQueue, prison);
		prisonerReleaser.start();
	}
	
	protected abstract void initializeActivityList(ActivityListAndPriorities activityListAndPriorities);
	
	private synchronized boolean callActivityCanExecute(String activity){
		if(activity.compareTo(ActivityListAndPriorities.END_ACTIVITY) == 0) {
			// The end request may start only when the total of running activities is zero.
			return numberOfExecutionsOfActivities.totalCount() == 0;
		}
		
		// Example: with a cap of 2 and two activities running, 2 >= 2 refuses without asking the
		// subclass.
		if(maxNumberOfExecutionsAllowed > 0) {
			if(numberOfExecutionsOfActivities.totalCount() >= maxNumberOfExecutionsAllowed) {
				return false;
			}
		}
		
		return activityCanExecute(activity, numberOfExecutionsOfActivities);
	}
	
	public void endConcurrencyController() {
		try {
			beginActivity(ActivityListAndPriorities.END_ACTIVITY);
		} catch (ConcurrencyControllerException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	private synchronized void disableMoreActivitiesPermitted() {
		moreActivitiesPermited = false;
	}
	
	/**
	 * @param activity
	 * @param numberOfExecutionsOfActivities
	 * @return true if the activity can be executed, false otherwise
	 */
	protected abstract boolean activityCanExecute(String activity, ObjectCount<String> numberOfExecutionsOfActivities);
	
	public final void beginActivity(String activity) throws UnsupportedOperationException, ConcurrencyControllerException {
		Integer executorID;
		Prison.Jail jail = null;
		synchronized (this) {
			if(!moreActivitiesPermited) {
				throw new UnsupportedOperationException("No more activities are allowed");
			}
			
			executorID =  getNewExecutorID();
			try {
				jail = prison.getJailForNewPrisoner(executorID);
			} catch (ConcurrencyControllerException e) {
				e.printStackTrace();
			}
			QueueElement queueElement = new QueueElement(executorID, activity, activityListAndPriorities.getPriority(activity));
			
			activityRequestsQueue.put(queueElement);
			if(activity.compareTo(ActivityListAndPriorities.END_ACTIVITY) == 0) {
				// the end request is the last one the releaser takes
				disableMoreActivitiesPermitted();
			}
		}
		
		// Blocking happens outside the lock so other callers can queue and endActivity can run
		// meanwhile; a release that comes first is kept by the jail.
		jail.shutIn(); 
		// the jail is released only after permission from the concurrency controller
		prison.eliminateJail(executorID);
		
	}
	
	static synchronized Integer getNewExecutorID() {
		return executorIDCount++;
	}
	
	final boolean requestExecutionOfNewActivity(String activity){
		
		try {
			releasePermission.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		boolean canExecute = callActivityCanExecute(activity);
		
		if(canExecute){ //the new activity is in execution state
			releasePermission.release();
			try {
				this.numberOfExecutionsOfActivities.addObject(activity);
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
		return canExecute;
	}
	
	
	public final synchronized void endActivity(String activity) throws ConcurrencyControllerException { 
		// synchronized to ensure that subclasses do NOT have to be thread-safe
		
		try {
			numberOfExecutionsOfActivities.substractObject(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(releasePermission.availablePermits() == 0) {
			releasePermission.release();
		}
	}

}
