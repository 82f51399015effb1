package jacuzzi.util.concurrency.parallel_task_executor;

import java.util.concurrent.CountDownLatch;

/**
 * Tells when a parallel task has finished, and interrupts the thread that runs it.
 */
public class TaskFinalizationIndicator
{
    private CountDownLatch finished;

    private Thread thread;

    TaskFinalizationIndicator(Thread thread)
    {
        this.thread = thread;
        finished = new CountDownLatch(1);
    }

    void setFinished()
    {
        finished.countDown();
    }

    public void waitForFinalization()
    {
        boolean done = false;
        while (!done)
        {
            try
            {
                finished.await();
                done = true;
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void interrupt()
    {
        thread.interrupt();
    }
}
