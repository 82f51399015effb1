/*
 * Loop body of a Timer's thread: sleeps for the delay, calls back, and repeats until the callback
 * reports done or the sleep is interrupted.
 */
package jacuzzi.util.concurrency.timer;

import jacuzzi.util.concurrency.parallel_task_executor.ParallelTask;

class WakeUpTask implements ParallelTask
{
    private Timer timer;

    private long millis;

    private boolean finished;

    public WakeUpTask(Timer timer, long millis)
    {
        this.timer = timer;
        this.millis = millis;
    }

    public void performTask()
    {
        while (!finished)
        {
            try
            {
                Thread.sleep(millis);
            }
            catch (InterruptedException e)
            {
                // An interrupted sleep ends the loop without calling the timer.
                break;
            }
            
            finished = timer.wakeUp();
        }
    }
}
