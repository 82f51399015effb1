/*
 * Tests the concurrency utilities by timing real threads. ParallelTaskExecutor runs a task apart
 * from the caller and returns an indicator to wait on, and an optional controller with an activity
 * name decides which tasks may run at once. Interval tasks stamp their start and end, so overlap
 * between them shows what ran together. Other tests cover ResettableTimer firing, PausableElement
 * holding callers, and controllers being ended.
 */
package jacuzzi.util.concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jacuzzi.util.concurrency.concurrency_controller.ConcurrencyController;
import jacuzzi.util.concurrency.concurrency_controller.test.CC;
import jacuzzi.util.concurrency.concurrency_controller.test.MCC;
import jacuzzi.util.concurrency.execution_control.PausableElement;
import jacuzzi.util.concurrency.parallel_task_executor.ParallelTask;
import jacuzzi.util.concurrency.parallel_task_executor.ParallelTaskExecutor;
import jacuzzi.util.concurrency.parallel_task_executor.TaskFinalizationIndicator;
import jacuzzi.util.concurrency.parallel_task_executor.example.CountToMillionTask;
import jacuzzi.util.concurrency.timer.ResettableTimer;
import jacuzzi.util.concurrency.timer.ResettableTimerAction;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConcurrencyTest {

    /** A task that records when it ran. */
    private static class Interval implements ParallelTask {
        /**
         * These are System.nanoTime stamps; the 150 ms sleep between them makes each window long
         * enough that tasks run together overlap and tasks run in turn do not.
         */
        long start;
        long end;

        public void performTask() {
            start = System.nanoTime();
            sleep(150);
            end = System.nanoTime();
        }

        /**
         * Comparisons are strict, so windows that only touch do not overlap: start 0 end 150
         * against start 150 end 300 gives 150 < 150, false.
         */
        boolean overlaps(Interval other) {
            return start < other.end && other.start < end;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every task is started before any is waited for, so only the controller decides which ones
     * run together.
     */
    private static Interval[] run(ConcurrencyController controller, String... activities) {
        Interval[] intervals = new Interval[activities.length];
        TaskFinalizationIndicator[] indicators = new TaskFinalizationIndicator[activities.length];
        for (int i = 0; i < activities.length; i++) {
            intervals[i] = new Interval();
            indicators[i] = ParallelTaskExecutor.executeParallelTask(intervals[i], controller, activities[i]);
        }
        for (TaskFinalizationIndicator indicator : indicators) {
            indicator.waitForFinalization();
        }
        return intervals;
    }

    /** ParallelTaskExample: two tasks run in parallel and are waited for. */
    @Test
    public void parallelTasksAreWaitedFor() {
        CountToMillionTask ctm1 = new CountToMillionTask();
        CountToMillionTask ctm2 = new CountToMillionTask();
        TaskFinalizationIndicator tfi1 = ParallelTaskExecutor.executeParallelTask(ctm1);
        TaskFinalizationIndicator tfi2 = ParallelTaskExecutor.executeParallelTask(ctm2);
        tfi1.waitForFinalization();
        tfi2.waitForFinalization();
        assertEquals(1000000, ctm1.result());
        assertEquals(1000000, ctm2.result());

        // A null controller with two null activity names runs two Intervals, which are expected to
        // overlap.
        Interval[] intervals = run(null, null, null);
        assertTrue(intervals[0].end > 0 && intervals[1].end > 0);
        assertTrue(intervals[0].overlaps(intervals[1]));
    }

    @Test
    public void resettableTimerRunsOnceAfterItsDelayUnlessResetOrStopped() {
        final AtomicInteger wakeUps = new AtomicInteger();
        ResettableTimerAction action = new ResettableTimerAction() {
            public void wakeUp(ResettableTimer resettableTimer) {
                wakeUps.incrementAndGet();
            }
        };
        // The timer starts on construction with a 200 ms delay: nothing by 100 ms, one wake-up by
        // 400 ms, and still one at 700 ms, so it fires once.
        new ResettableTimer(200, action);
        sleep(100);
        assertEquals(0, wakeUps.get());
        sleep(300);
        assertEquals(1, wakeUps.get());
        sleep(300);
        assertEquals(1, wakeUps.get());

        ResettableTimer postponed = new ResettableTimer(300, action);
        sleep(200);
        // Reset at 200 ms restarts the 300 ms delay, so there is no wake-up at 400 ms, although
        // the first deadline has passed, and one by 650 ms.
        postponed.reset();
        sleep(200);
        assertEquals(1, wakeUps.get());
        sleep(250);
        assertEquals(2, wakeUps.get());

        ResettableTimer stopped = new ResettableTimer(200, action);
        stopped.stop();
        sleep(400);
        assertEquals(2, wakeUps.get());
        assertFalse(stopped.isRunning());
    }

    /** execution_control/test/Test1: accessors are held while the element is paused. */
    @Test
    public void pausedElementHoldsItsAccessorsUntilResumed() {
        PausableElement element = new PausableElement();
        // The element is paused before the accessor starts, so its access call blocks and the
        // counter stays 0 for 300 ms until resume.
        element.pause();
        final AtomicInteger accesses = new AtomicInteger();
        final PausableElement held = element;
        TaskFinalizationIndicator accessor = ParallelTaskExecutor.executeParallelTask(new ParallelTask() {
            public void performTask() {
                held.access();
                accesses.incrementAndGet();
            }
        });
        sleep(300);
        assertEquals(0, accesses.get());
        element.resume();
        accessor.waitForFinalization();
        assertEquals(1, accesses.get());
    }

    @Test
    public void readersOverlapAndWritersRunAlone() {
        CC cc = new CC(4);
        // The assertions expect two reads under CC(4) to overlap and each write, tasks 0 and 3, to
        // overlap none of the others; the read pair 1 and 2 is left unchecked. Under CC() two
        // reads must run in turn.
        Interval[] reads = run(cc, "read", "read");
        assertTrue(reads[0].overlaps(reads[1]));
        Interval[] mixed = run(cc, "write", "read", "read", "write");
        for (int i = 0; i < mixed.length; i++) {
            for (int j = i + 1; j < mixed.length; j++) {
                if (i == 0 || j == 3) {
                    assertFalse(i + " overlaps " + j, mixed[i].overlaps(mixed[j]));
                }
            }
        }
        Interval[] oneThread = run(new CC(), "read", "read");
        assertFalse(oneThread[0].overlaps(oneThread[1]));

        // Once the controller is ended, beginActivity must throw UnsupportedOperationException;
        // the assertTrue failure is an AssertionError, not an Exception, so the catch below does
        // not swallow it.
        cc.endConcurrencyController();
        try {
            cc.beginActivity("read");
            assertTrue("an ended controller accepts no activity", false);
        } catch (UnsupportedOperationException e) {
            // expected
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test(timeout = 10000)
    public void anActivityAskedForWhileTheEndIsPendingIsRefused() throws Exception {
        final CC cc = new CC(4);
        // The open read keeps the end pending while endConcurrencyController waits on another
        // thread and a new read is asked for; ending the read lets it finish, and the timeout
        // fails the test if it never does.
        cc.beginActivity("read");
        TaskFinalizationIndicator ending = ParallelTaskExecutor.executeParallelTask(() -> cc.endConcurrencyController());
        sleep(300);
        try {
            cc.beginActivity("read");
            fail("an ending controller accepts an activity");
        } catch (UnsupportedOperationException e) {
            // expected
        }
        cc.endActivity("read");
        ending.waitForFinalization();
    }

    @Test(timeout = 30000)
    public void manyShortActivitiesAllEndAndThenTheControllerEnds() throws Exception {
        CC cc = new CC(8);
        for (int round = 0; round < 3; round++) {
            TaskFinalizationIndicator[] indicators = new TaskFinalizationIndicator[400];
            for (int i = 0; i < indicators.length; i++) {
                indicators[i] = ParallelTaskExecutor.executeParallelTask(() -> { }, cc, "read");
            }
            for (TaskFinalizationIndicator indicator : indicators) {
                indicator.waitForFinalization();
            }
        }
        cc.endConcurrencyController();
        // Reflection reads ConcurrencyController's private field prison and its jails map,
        // expecting the map to be empty after the end; renaming either field breaks this test.
        Field prison = ConcurrencyController.class.getDeclaredField("prison");
        prison.setAccessible(true);
        Field jails = prison.getType().getDeclaredField("jails");
        jails.setAccessible(true);
        assertEquals(0, ((Map<?, ?>) jails.get(prison.get(cc))).size());
    }

    @Test
    public void mappingsUpdateNeverOverlapsAQuery() {
        // MCC.getInstance() is shared; the task at index 1, update_mappings_activity, must overlap
        // none of the four others.
        Interval[] intervals = run(MCC.getInstance(), "launch_query_activity", "update_mappings_activity",
                "get_databases_names", "get_databases_descriptions", "launch_query_activity");
        for (int i = 0; i < intervals.length; i++) {
            if (i != 1) {
                assertFalse(intervals[1].overlaps(intervals[i]));
            }
        }
    }
}
