package jacuzzi.util.sets.availableelements;

/**
 * Helpers for the available elements.
 */
public class AvailableElements {

    /**
     * @param minValue smallest value of the type.
     * @param maxValue greatest value of the type.
     * @param maxElement maximum element allowed, negative for no maximum.
     * @return how many elements the cycle of next() visits.
     */
    public static long size(long minValue, long maxValue, long maxElement) {
        // Counts 0 to maxElement inclusive.
        if (maxElement >= 0) {
            return maxElement + 1;
        }
        // For a byte range of -128 to 127, maxElement -1 gives 256 and -3 gives 254.
        return maxValue + 1 + maxElement - minValue + 1;
    }
}
