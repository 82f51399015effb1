/*
 * Queue entry tying an executor ID to its activity and priority.
 */
package jacuzzi.util.concurrency.concurrency_controller;

class QueueElement implements Comparable<QueueElement> {
	private Integer executorID;
	private String activity;
	private int priority;

	public QueueElement(Integer executorID, String activity, int priority) {
		this.executorID = executorID;
		this.activity = activity;
		this.priority = priority;
	}
	public Integer getExecutorID() {
		return executorID;
	}
	public String getActivity() {
		return activity;
	}
	@Override
	public int compareTo(QueueElement o) { //To be used as natural ordering in a priority queue
		// Reversed so higher priority sorts first: priorities 5 and 2 give 2 - 5 = -3, putting 5
		// at the queue head.
		return o.priority - this.priority;
	}
	
	
}
