/*
 * Example task whose only work is an empty loop; result returns 1000000 after performTask, and 0
 * before it runs.
 */
package jacuzzi.util.concurrency.parallel_task_executor.example;

import jacuzzi.util.concurrency.parallel_task_executor.ParallelTask;

/**
 * Task that counts from 0 to 1 million.
 */
public class CountToMillionTask implements ParallelTask
{
    private int count;

    public void performTask()
    {
        for (count = 0; count < 1000000; count++)
        {
        }
    }

    public int result()
    {
        return count;
    }
}
