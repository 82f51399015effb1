/*
 * One-shot countdown that can be restarted. Each reset stops the current Timer and creates a new
 * one, and only the newest Timer's expiry reaches the ResettableTimerAction.
 */
package jacuzzi.util.concurrency.timer;

public class ResettableTimer implements SimpleTimerAction
{
	private ResettableTimerAction resettableTimerAction;
	
	private long delayMillis;

	private Timer timer;
	
	
	public ResettableTimer(long delayMillis, ResettableTimerAction resettableTimerAction)
	{
		init(delayMillis, resettableTimerAction, true);
	}
	
	public ResettableTimer(long delayMillis, ResettableTimerAction resettableTimerAction, boolean start)
	{
		init(delayMillis, resettableTimerAction, start);
	}
	
	private void init(long delayMillis, ResettableTimerAction resettableTimerAction, boolean start)
	{
		this.resettableTimerAction = resettableTimerAction;
		
		this.delayMillis = delayMillis;
		
		if (start)
		{
			reset();
		}
	}
		
	public synchronized void reset()
	{
		reset(delayMillis);
	}
	
	/**
	 * The factor is clamped to 0..1 and scales the last delay, which then becomes the stored
	 * delay. For example, 1000 ms with 0.25 waits 250 ms, and a later reset() also uses 250.
	 */
	public synchronized void reset(double factorWithLastDelay)
	{
		if (factorWithLastDelay < 0.0)
		{
			factorWithLastDelay = 0.0;
		}
		else if (factorWithLastDelay > 1.0)
		{
			factorWithLastDelay = 1.0;
		}
		
		reset((long)(delayMillis * factorWithLastDelay));
	}
	
	public synchronized void reset(long delayMillis)
	{
		stop();
		
		this.delayMillis = delayMillis;
		timer = new Timer<Object>(delayMillis, this);
	}
	
	public synchronized void stop()
	{
		if (timer != null)
		{
			timer.stop();
		}
	}
	
	public synchronized boolean isRunning()
	{
		return timer != null && timer.isRunning();
	}

	public synchronized boolean wakeUp(Timer timer)
	{
		// Timers replaced by a reset are ignored; returning true makes the calling Timer stop
		// after one wake-up.
		if (this.timer == timer)
		{
			resettableTimerAction.wakeUp(this);
		}

		return true;
	}
}
