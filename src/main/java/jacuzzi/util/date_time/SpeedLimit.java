package jacuzzi.util.date_time;

/**
 * Told by a {@link SpeedMeasureWithRemainingTime} when the speed leaves its range, and of the remaining time.
 */
public interface SpeedLimit
{
    void speedAboveLimit(double speed);

    void speedBelowLimit(double speed);

    /**
     * Milliseconds until the remaining capacity is done at the current average speed.
     */
    void remainingTime(long remainingMillis);
}
