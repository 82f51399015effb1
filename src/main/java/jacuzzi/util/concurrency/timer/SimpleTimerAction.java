package jacuzzi.util.concurrency.timer;

/**
 * Timer callback; returning true ends the timer, and false schedules another wait.
 */
public interface SimpleTimerAction
{
    public boolean wakeUp(Timer timer);
}
