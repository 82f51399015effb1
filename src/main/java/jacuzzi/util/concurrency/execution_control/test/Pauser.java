/*
 * Test task that pauses the shared pausable element, sleeps about a second, then resumes it,
 * printing before each step so the pause can be seen among the accessors' output.
 */
package jacuzzi.util.concurrency.execution_control.test;

import jacuzzi.util.concurrency.execution_control.PausableElement;
import jacuzzi.util.concurrency.parallel_task_executor.ParallelTask;

/**
 * Pauses a pausable element for about a second, then resumes it.
 */
public class Pauser implements ParallelTask
{
	private PausableElement pausableElement;

	public Pauser(PausableElement pausableElement)
	{
		this.pausableElement = pausableElement;
	}

	public void performTask()
	{
		System.out.println("Pauser: pausing");
		pausableElement.pause();
		sleep(1000);
		System.out.println("Pauser: resuming");
		pausableElement.resume();
	}

	/**
	 * Package-private so the accessors reuse it; an interruption is printed and the sleep ends
	 * early.
	 */
	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
