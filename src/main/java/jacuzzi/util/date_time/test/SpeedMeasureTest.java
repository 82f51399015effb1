/*
 * Runs a scripted session against SpeedMeasureWithRemainingTime from a main method. It builds one
 * measure, then repeatedly sleeps on the calling thread, reports progress, and prints whatever
 * getAverageSpeed returns after each step. Midway it raises capacity by 500 and carries on with
 * different step sizes, and it ends with stop. Timing comes only from Thread.sleep, so the printed
 * values depend on real elapsed time and can vary slightly between runs.
 */
package jacuzzi.util.date_time.test;

import jacuzzi.util.date_time.SpeedMeasureWithRemainingTime;
import jacuzzi.util.numeric.LongRange;

public class SpeedMeasureTest
{

    public static void main(String[] args)
    {
        // The constructor arguments are fixed literals, and changing any of them changes every
        // printed value; there are no assertions, so the output has to be read by hand.
        SpeedMeasureWithRemainingTime speedMeasure = new SpeedMeasureWithRemainingTime(
                1000L, new SpeedLimitImpl(), new LongRange(50L, 100L), 1500, 500L, 2000L);
        
        // The first pause is 500 ms and every later one is 250 ms, so the first report follows a
        // longer gap than the rest.
        sleep(500);
        // Progress reported before the capacity change sums to 545: 25 + 15 + 35, then ten steps
        // of 45, then four steps of 5.
        speedMeasure.addProgress(25L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(15L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(35L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(45L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        
        // new capacity
        speedMeasure.addCapacity(500L);
        
        // After the capacity change the steps are four of 5 and then five of 90, adding 470 more
        // for a total of 1015 reported.
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(5L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(90L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(90L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(90L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(90L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        sleep(250);
        speedMeasure.addProgress(90L);
        System.out.println("Current speed: " + speedMeasure.getAverageSpeed());
        
        // Called once after the last report, and no progress or capacity calls follow it.
        speedMeasure.stop();
    }

    /**
     * Wraps Thread.sleep so the script needs no checked exception handling; an interrupt cuts the
     * pause short, its stack trace is printed, and the script carries on.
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
