/*
 * Runs as the controller's admitting thread: it takes queued requests highest priority first,
 * waits until the controller admits each one, then wakes the waiting caller, and stops after
 * admitting the end request.
 */
package jacuzzi.util.concurrency.concurrency_controller;

import java.util.concurrent.PriorityBlockingQueue;

class PrisonerReleaser extends Thread {
	private ConcurrencyController concurrencyController;
	private PriorityBlockingQueue<QueueElement> queue;
	private Prison prison;
	
	public PrisonerReleaser(ConcurrencyController concurrencyController, 
							PriorityBlockingQueue<QueueElement> queue, 
							Prison prison) {
		this.concurrencyController = concurrencyController;
		this.queue = queue;
		this.prison = prison;
	}
	
	@Override
	public void run(){
		boolean finished = false;
		while (!finished){
			QueueElement queueElement = null;
			
			try {
				queueElement = queue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.exit(1);
			}
			int executorID = queueElement.getExecutorID();
			String activity = queueElement.getActivity();
			
			Prison.Jail jail = null;
			try {
				// The jail already exists because beginActivity creates it before putting the
				// request on the queue.
				jail = prison.getJailForExistingPrisoner(executorID);
			} catch (ConcurrencyControllerException e) {
				e.printStackTrace();
				System.exit(1);
			}
			
			boolean canBeExecuted = false; 
			
			
			// After a refusal the next call blocks on the release permit until some endActivity
			// frees it, so retries follow finished activities.
			while(!canBeExecuted){ // Be careful if more than one concurrency controller is used...
							
				canBeExecuted = concurrencyController.requestExecutionOfNewActivity(activity);
				
			} //TODO remove busy waiting
			
			 // can be executed by the concurrency controller
			try {
				jail.release();
			} catch (ConcurrencyControllerException e) {
				e.printStackTrace();
			}
			
			if( activity.compareTo(ActivityListAndPriorities.END_ACTIVITY) == 0) {
				finished = true;
			}
		}
	}
}
