/*
 * Wraps a one-shot CountDownLatch set by the running thread when its task ends, letting other
 * threads wait for that moment or interrupt the thread.
 */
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
        // Keeps waiting through interruptions and restores the interrupt flag afterwards, so the
        // caller sees the interruption only once the task has finished.
        boolean interrupted = false;
        while (finished.getCount() > 0)
        {
            try
            {
                finished.await();
            }
            catch (InterruptedException e)
            {
                interrupted = true;
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    public void interrupt()
    {
        thread.interrupt();
    }
}
