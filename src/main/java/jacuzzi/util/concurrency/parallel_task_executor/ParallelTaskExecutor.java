/*
 * Starts tasks on new threads and returns a TaskFinalizationIndicator that the caller can wait on
 * or interrupt. Each overload wraps the task in a ParallelTaskExecutorThread, optionally tied to a
 * ConcurrencyController and an activity name, and both use runParallelTask to start it.
 */
package jacuzzi.util.concurrency.parallel_task_executor;

import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyController;

public class ParallelTaskExecutor
{
    /**
     * Private so the class is used only through its static methods.
     */
    private ParallelTaskExecutor()
    {
    }

    public static TaskFinalizationIndicator executeParallelTask(ParallelTask parallelTask)
    {
        ParallelTaskExecutorThread parallelTaskExecutorThread;

        parallelTaskExecutorThread = new ParallelTaskExecutorThread(parallelTask);

        return runParallelTask(parallelTaskExecutorThread);
    }

    public static TaskFinalizationIndicator executeParallelTask(ParallelTask parallelTask, ConcurrencyController concurrencyController,
                                                                String concurrentActivity)
    {
        ParallelTaskExecutorThread parallelTaskExecutorThread;

        parallelTaskExecutorThread = new ParallelTaskExecutorThread(parallelTask, concurrencyController, concurrentActivity);

        return runParallelTask(parallelTaskExecutorThread);
    }

    private static TaskFinalizationIndicator runParallelTask(ParallelTaskExecutorThread parallelTaskExecutorThread)
    {
        TaskFinalizationIndicator tfi;

        // The indicator is taken before start() and returned at once, so the caller is not blocked
        // until the task ends.
        tfi = parallelTaskExecutorThread.getTaskFinalizationIndicator();
        parallelTaskExecutorThread.start();

        return tfi;
    }
}
