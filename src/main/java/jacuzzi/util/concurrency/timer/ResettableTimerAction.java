package jacuzzi.util.concurrency.timer;

/**
 * Callback fired once each time a ResettableTimer's current delay expires.
 */
public interface ResettableTimerAction
{
	public void wakeUp(ResettableTimer resettableTimer);
}
