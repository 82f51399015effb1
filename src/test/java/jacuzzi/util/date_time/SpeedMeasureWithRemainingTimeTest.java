/*
 * Drives SpeedMeasureWithRemainingTime through a RecordingSpeedLimit that logs every callback as
 * text, and asserts on that log after sleeps. The log must show a below-limit call at speed 0
 * before any progress, and above-limit and remaining-time calls once progress and capacity are
 * added. It must show pauses in remaining time, speed falling back to 0 without new progress, and
 * silence after stop. A second test scans the printed output of the SpeedMeasureTest demo.
 */
package jacuzzi.util.date_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.upm.gib.eutilsrdfwrapper.EUtilsStandIn;
import jacuzzi.util.date_time.test.SpeedMeasureTest;
import jacuzzi.util.numeric.LongRange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class SpeedMeasureWithRemainingTimeTest {

    private static class RecordingSpeedLimit implements SpeedLimit {
        /**
         * A thread-safe list is used because callbacks arrive while the test thread only sleeps
         * and reads.
         */
        final List<String> told = new CopyOnWriteArrayList<String>();

        public void speedAboveLimit(double speed) {
            told.add("above " + speed);
        }

        public void speedBelowLimit(double speed) {
            told.add("below " + speed);
        }

        public void remainingTime(long remainingMillis) {
            told.add("remaining " + remainingMillis);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void speedIsCheckedAndRemainingTimeReportedUntilStopped() {
        RecordingSpeedLimit limit = new RecordingSpeedLimit();
        SpeedMeasureWithRemainingTime measure = new SpeedMeasureWithRemainingTime(1000L, limit, new LongRange(5L, 10L), 100, 0L, 150L);
        sleep(250);
        assertTrue(limit.told.contains("below 0.0"));
        assertTrue(limit.told.stream().noneMatch(told -> told.startsWith("remaining")));

        measure.addProgress(100L);
        assertEquals(100.0, measure.getAverageSpeed(), 0.0);
        measure.addCapacity(1000L);
        sleep(250);
        assertTrue(limit.told.contains("above 100.0"));
        assertTrue(limit.told.contains("remaining 10000"));

        // For 200 ms after this progress no remaining time may be told, and only after more
        // capacity is added is one told again.
        measure.addProgress(2000L);
        int toldCount = limit.told.size();
        sleep(200);
        assertTrue(limit.told.subList(toldCount, limit.told.size()).stream().noneMatch(told -> told.startsWith("remaining")));
        measure.addCapacity(2100L);
        sleep(200);
        assertTrue(limit.told.contains("remaining 1000"));

        sleep(1000);
        assertEquals(0.0, measure.getAverageSpeed(), 0.0);
        // The 100 ms after stop allows a callback already under way, and after that no new one may
        // arrive in 400 ms.
        measure.stop();
        sleep(100);
        toldCount = limit.told.size();
        sleep(400);
        assertEquals(toldCount, limit.told.size());
    }

    /** SpeedMeasureTest: the capacity added late is told as a positive remaining time, never a negative one. */
    @Test
    public void speedMeasureTestTellsAPositiveRemainingTime() {
        String printed = EUtilsStandIn.printed(() -> SpeedMeasureTest.main(new String[0]));
        // The optional minus sign lets negative times match so they fail the check instead of
        // being skipped; the printed text serves as the failure message.
        Matcher remaining = Pattern.compile("Remaining time: (-?\\d+) ms").matcher(printed);
        assertTrue(remaining.find());
        do {
            assertTrue(printed, Long.parseLong(remaining.group(1)) > 0);
        } while (remaining.find());
    }
}
