/*
 * Drives SpeedMeasureWithRemainingTime through three rounds. Each round adds capacity, sleeps two
 * seconds, then reports progress equal to that capacity (2, 2, then 4) and prints the round
 * number. The script calls stop at the end.
 */
package jacuzzi.util.date_time.test;

import jacuzzi.util.date_time.SpeedMeasureWithRemainingTime;
import jacuzzi.util.numeric.LongRange;

public class Test2
{

    public static void main(String[] args)
    {
        SpeedMeasureWithRemainingTime speedMeasure = new SpeedMeasureWithRemainingTime(
                60000L, new SpeedLimitImpl(), new LongRange(5L, 10L), 10000, 0L, 20000L);
    
        speedMeasure.addCapacity(2L);
        sleep(2000);
        speedMeasure.addProgress(2L);
        System.out.println("1");
        speedMeasure.addCapacity(2L);
        sleep(2000);
        speedMeasure.addProgress(2L);
        System.out.println("2");
        speedMeasure.addCapacity(4L);
        sleep(2000);
        speedMeasure.addProgress(4L);
        System.out.println("3");
        
        speedMeasure.stop();
    }

    /**
     * Same sleep wrapper as the other script: an interrupt is printed and otherwise ignored.
     */
    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

}
