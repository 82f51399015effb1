/*
 * Starts three tasks on separate threads that share one PausableElement, one given to a Pauser and
 * two to accessors; main returns without waiting for any of them.
 */
package jacuzzi.util.concurrency.execution_control.test;

import jacuzzi.util.concurrency.execution_control.PausableElement;
import jacuzzi.util.concurrency.parallel_task_executor.ParallelTaskExecutor;

public class Test1
{
	public static void main(String[] args)
	{
		PausableElement pausableElement = new PausableElement();
		
		// Pausador:
		ParallelTaskExecutor.executeParallelTask(new Pauser(pausableElement));

		// Accesores:
		ParallelTaskExecutor.executeParallelTask(new Accessor1(pausableElement));
		ParallelTaskExecutor.executeParallelTask(new Accessor2(pausableElement));
	}
}
