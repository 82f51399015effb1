package jacuzzi.util.concurrency.execution_control.test;

import jacuzzi.util.concurrency.execution_control.PausableElement;
import jacuzzi.util.concurrency.parallel_task_executor.ParallelTask;

/**
 * Accesses a pausable element a few times, printing its class name at each access.
 */
public class Accessor1 implements ParallelTask
{
	private PausableElement pausableElement;

	public Accessor1(PausableElement pausableElement)
	{
		this.pausableElement = pausableElement;
	}

	public void performTask()
	{
		// Five accesses 300 ms apart take about 1.5 s, which overlaps the one-second pause of
		// Pauser.
		for (int i = 0; i < 5; i++)
		{
			pausableElement.access();
			// getClass gives the runtime class, so Accessor2 prints its own name.
			System.out.println(getClass().getSimpleName() + ": access " + i);
			Pauser.sleep(300);
		}
	}
}
