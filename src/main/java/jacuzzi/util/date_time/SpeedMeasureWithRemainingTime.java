package jacuzzi.util.date_time;

import jacuzzi.util.concurrency.timer.ComplexTimerAction;
import jacuzzi.util.concurrency.timer.Timer;
import jacuzzi.util.numeric.LongRange;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Measures the average speed of a progress over a time window, checks it against a range of speeds and reports
 * the time remaining to complete the capacity added: the work still to do, which each progress reduces.
 */
public class SpeedMeasureWithRemainingTime implements ComplexTimerAction<String>
{
    private static final String FIRST_CHECK = "first_check";

    private static final String CHECK = "check";

    private static final String REPORT = "report";

    private long windowMillis;

    private SpeedLimit speedLimit;

    private LongRange speedRange;

    private int checkPeriodMillis;

    private Deque<long[]> progressInWindow;

    private long capacity;

    private Timer<String> firstCheckTimer;

    private Timer<String> checkTimer;

    private Timer<String> reportTimer;

    private boolean stopped;

    /**
     * @param windowMillis time window over which the average speed (progress per second) is measured
     * @param speedLimit told of the speeds outside the range and of the remaining time
     * @param speedRange range of speeds that is fine
     * @param checkPeriodMillis period of the speed check
     * @param firstCheckDelayMillis delay before the first speed check
     * @param reportPeriodMillis period of the remaining time report
     */
    public SpeedMeasureWithRemainingTime(long windowMillis, SpeedLimit speedLimit, LongRange speedRange,
            int checkPeriodMillis, long firstCheckDelayMillis, long reportPeriodMillis)
    {
        this.windowMillis = windowMillis;
        this.speedLimit = speedLimit;
        this.speedRange = speedRange;
        this.checkPeriodMillis = checkPeriodMillis;
        progressInWindow = new ArrayDeque<long[]>();
        // Both timers get this object as their action. Holding the lock here makes an early wakeUp
        // wait until the fields are set.
        synchronized (this)
        {
            firstCheckTimer = new Timer<String>(firstCheckDelayMillis, this, FIRST_CHECK);
            reportTimer = new Timer<String>(reportPeriodMillis, this, REPORT);
        }
    }

    public synchronized void addProgress(long amount)
    {
        // Capacity never goes below zero: capacity 100 and progress 150 leave 0.
        capacity = Math.max(0, capacity - amount);
        // Each progress is kept with its time for the window. Appending keeps the deque in time
        // order.
        progressInWindow.addLast(new long[] {System.currentTimeMillis(), amount});
    }

    public synchronized void addCapacity(long amount)
    {
        capacity += amount;
    }

    /**
     * @return the progress per second within the time window
     */
    public synchronized double getAverageSpeed()
    {
        long windowStart = System.currentTimeMillis() - windowMillis;
        // Entries older than the window are dropped from the front.
        while (!progressInWindow.isEmpty() && progressInWindow.getFirst()[0] < windowStart)
        {
            progressInWindow.removeFirst();
        }
        long amount = 0;
        for (long[] element : progressInWindow)
        {
            amount += element[1];
        }
        // The average is taken over the whole window, not the time elapsed: 500 units in a 10000
        // ms window give 50 per second.
        return amount * 1000.0 / windowMillis;
    }

    public synchronized void stop()
    {
        stopped = true;
        // checkTimer stays null until the first check has run.
        for (Timer<String> timer : new Timer[] {firstCheckTimer, checkTimer, reportTimer})
        {
            if (timer != null)
            {
                timer.stop();
            }
        }
    }

    public synchronized boolean wakeUp(Timer timer, String event)
    {
        // After stop, no event is acted on.
        if (stopped)
        {
            return true;
        }
        if (event.equals(REPORT))
        {
            double speed = getAverageSpeed();
            // No report is made when nothing is left or no progress falls in the window, which
            // also avoids dividing by zero. Capacity 500 at 50 per second gives 10000 ms.
            if (capacity > 0 && speed > 0)
            {
                speedLimit.remainingTime((long) (capacity * 1000 / speed));
            }
            return false;
        }
        // Both check events compare the speed with the range. Only speeds outside it are told.
        double speed = getAverageSpeed();
        if (speed > speedRange.getMax())
        {
            speedLimit.speedAboveLimit(speed);
        }
        else if (speed < speedRange.getMin())
        {
            speedLimit.speedBelowLimit(speed);
        }
        // The first check starts the periodic checks, so they begin after firstCheckDelayMillis.
        if (event.equals(FIRST_CHECK))
        {
            checkTimer = new Timer<String>(checkPeriodMillis, this, CHECK);
            return true;
        }
        return false;
    }
}
