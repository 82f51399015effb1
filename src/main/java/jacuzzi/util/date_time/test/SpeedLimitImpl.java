/*
 * Test SpeedLimit that prints each notification to standard output, with speeds in progress per
 * second as SpeedMeasureWithRemainingTime computes them and the remaining time in milliseconds.
 */
package jacuzzi.util.date_time.test;

import jacuzzi.util.date_time.SpeedLimit;

/**
 * Prints what the speed measure tells.
 */
public class SpeedLimitImpl implements SpeedLimit
{
    public void speedAboveLimit(double speed)
    {
        System.out.println("Speed above the limit: " + speed);
    }

    public void speedBelowLimit(double speed)
    {
        System.out.println("Speed below the limit: " + speed);
    }

    public void remainingTime(long remainingMillis)
    {
        System.out.println("Remaining time: " + remainingMillis + " ms");
    }
}
