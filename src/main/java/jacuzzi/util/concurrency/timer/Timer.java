/*
 * Runs a callback after a delay, and repeats until the callback returns true or stop() is called.
 * Construction immediately starts a WakeUpTask on its own thread. That task sleeps and then calls
 * wakeUp, which dispatches to whichever action type was given and records whether the timer is
 * still active.
 */
package jacuzzi.util.concurrency.timer;

import jacuzzi.util.concurrency.parallel_task_executor.ParallelTaskExecutor;
import jacuzzi.util.concurrency.parallel_task_executor.TaskFinalizationIndicator;

public class Timer<T>
{
    private SimpleTimerAction simpleTimerAction;
    
    private ComplexTimerAction<T> complexTimerAction;
    
    private T event;
    
    private TaskFinalizationIndicator tfi;
    
    /**
     * Volatile because it is written on the wake-up thread and by stop(), and read from any thread
     * through isRunning.
     */
    private volatile boolean active;
    
    
    public Timer(long millis, SimpleTimerAction simpleTimerAction)
    {
        this.simpleTimerAction = simpleTimerAction;
        complexTimerAction = null;
        
        active = true;
        tfi = ParallelTaskExecutor.executeParallelTask(new WakeUpTask(this, millis));
    }
    
    public Timer(long millis, ComplexTimerAction<T> complexTimerAction, T event)
    {
        this.complexTimerAction = complexTimerAction;
        this.event = event;
        
        simpleTimerAction = null;
        
        active = true;
        tfi = ParallelTaskExecutor.executeParallelTask(new WakeUpTask(this, millis));
    }

    boolean wakeUp()
    {
        if (simpleTimerAction == null)
        {
            active = !complexTimerAction.wakeUp(this, event);
            return !active;
        }
        else
        {
            active = !simpleTimerAction.wakeUp(this);
            return !active;
        }
    }

    public boolean isRunning()
    {
        return active;
    }
    
    public void stop()
    {
        tfi.interrupt();
        active = false;
    }
}
