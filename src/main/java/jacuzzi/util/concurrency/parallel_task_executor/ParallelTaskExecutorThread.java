/*
 * Runs one ParallelTask on its own thread, optionally between beginActivity and endActivity of a
 * ConcurrencyController for a named activity. Completion is signalled through a
 * TaskFinalizationIndicator that callers can take before the thread starts.
 */
package jacuzzi.util.concurrency.parallel_task_executor;

import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyController;
import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyControllerException;

/**
 * Thread that performs a parallel task, within the activities of a concurrency controller if one is given.
 */
public class ParallelTaskExecutorThread extends Thread
{
    private ParallelTask parallelTask;

    private ConcurrencyController concurrencyController;

    private String activity;

    private TaskFinalizationIndicator taskFinalizationIndicator;

    public ParallelTaskExecutorThread(ParallelTask parallelTask)
    {
        this(parallelTask, null, null);
    }

    public ParallelTaskExecutorThread(ParallelTask parallelTask, ConcurrencyController concurrencyController, String activity)
    {
        this.parallelTask = parallelTask;
        this.concurrencyController = concurrencyController;
        this.activity = activity;
        // Created in the constructor so callers can wait on the thread before starting it.
        taskFinalizationIndicator = new TaskFinalizationIndicator(this);
    }

    public TaskFinalizationIndicator getTaskFinalizationIndicator()
    {
        return taskFinalizationIndicator;
    }

    @Override
    public void run()
    {
        try
        {
            if (concurrencyController == null)
            {
                parallelTask.performTask();
            }
            else
            {
                // May block until the controller lets the activity start; if it throws, the task
                // does not run and endActivity is not called.
                concurrencyController.beginActivity(activity);
                try
                {
                    parallelTask.performTask();
                }
                finally
                {
                    // Runs even if the task throws a runtime exception, so the controller's count
                    // for this activity is released.
                    concurrencyController.endActivity(activity);
                }
            }
        }
        catch (ConcurrencyControllerException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Releases waiters whether the task finished, threw, or the controller failed.
            taskFinalizationIndicator.setFinished();
        }
    }
}
