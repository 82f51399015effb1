package jacuzzi.util.date_time.test;

import jacuzzi.util.date_time.SpeedMeasureWithRemainingTime;
import jacuzzi.util.numeric.LongRange;

public class SpeedMeasureTest
{

    public static void main(String[] args)
    {
        SpeedMeasureWithRemainingTime snewspeedMeasure = new SpeedMeasureWithRemainingTime(
                1000L, new SpeedLimitImpl(), new LongRange(50L, 100L), 1500, 500L, 2000L);
        
        sleep(500);
        snewspeedMeasure.addProgress(25L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(15L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(35L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(45L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        
        // new capacity
        snewspeedMeasure.addCapacity(500L);
        
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(5L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(90L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(90L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(90L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(90L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        sleep(250);
        snewspeedMeasure.addProgress(90L);
        System.out.println("Current speed: " + snewspeedMeasure.getAverageSpeed());
        
        snewspeedMeasure.stop();
    }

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
