package jacuzzi.util.concurrency.timer;

/**
 * Timer callback that receives an extra event value; returning true stops repeating.
 */
public interface ComplexTimerAction<T>
{
	public boolean wakeUp(Timer timer, T param);
}
