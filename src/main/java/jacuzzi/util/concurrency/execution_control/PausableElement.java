/*
 * Acts as a gate that threads pass through with access(). pause() takes the single permit of a
 * fair semaphore, so later access() calls block until resume() returns it.
 */
package jacuzzi.util.concurrency.execution_control;

import java.util.concurrent.Semaphore;

public class PausableElement
{
	private Semaphore semaphore;
	
	private boolean paused;
	
	
	public PausableElement()
	{
		semaphore = new Semaphore(1, true);
		paused = false;
	}
	
	
	public void pause()
	{
		synchronized(this)
		{
			if (!paused)
			{
				semaphore.acquireUninterruptibly();
				
				paused = true;
			}
		}
	}
	
	public void resume()
	{
		synchronized(this)
		{
			if (paused)
			{
				semaphore.release();
				
				paused = false;
			}
		}
	}
	
	public void access()
	{
		semaphore.acquireUninterruptibly();
		
		semaphore.release();
	}
}
