/*
 * Unit of work that ParallelTaskExecutor runs on a separate thread.
 */
package jacuzzi.util.concurrency.parallel_task_executor;

public interface ParallelTask
{
    public void performTask();
}
