/*
 * Checks RangeSet of LongRange through its printed form, where each range shows as [low,high] with
 * both ends included.
 */
package jacuzzi.util.numeric;

import static org.junit.Assert.assertEquals;

import jacuzzi.util.numeric.test.TestRangeSet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RangeSetTest {

    /** TestRangeSet: touching and overlapping ranges merge, a removed range goes. */
    @Test
    public void testRangeSetPrintsTheMergedRanges() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            TestRangeSet.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the first printed line is compared, and \R splits on any line break.
        assertEquals("[-10,-5] [3,3] [5,5] [7,12] [15,20]", printed.toString().split("\\R")[0]);
    }

    @Test
    public void removeCutsAndSplitsRanges() {
        RangeSet<LongRange, Long> set = new RangeSet<LongRange, Long>();
        set.add(new LongRange(1L, 10L));
        set.add(new LongRange(20L, 30L));
        // Removing 4..6 splits 1..10 into 1..3 and 7..10; then 9..25 trims both ranges it cuts,
        // and adding 4..25 fills the gaps so that 3 and 4, and 25 and 26, join into one range.
        set.remove(new LongRange(4L, 6L));
        assertEquals("[1,3] [7,10] [20,30]", set.toString());
        set.remove(new LongRange(9L, 25L));
        assertEquals("[1,3] [7,8] [26,30]", set.toString());
        set.add(new LongRange(4L, 25L));
        assertEquals("[1,30]", set.toString());
    }
}
