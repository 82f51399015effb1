package fentato;

import java.util.Calendar;

/**
 * Formats the fields of a calendar.
 *
 */
public class DateTime {

    /**
     * This order must match FIELDS, which is indexed by ordinal.
     */
    public enum DateTimeElement {YYYY, MM, DD, hh, mm, ss}

    /**
     * The calendar field of each DateTimeElement, in the same order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};

    /**
     * Formats a calendar.
     *
     * @param calendar	Calendar to format.
     * @param elements	DateTimeElements, replaced by that field of the calendar, and Strings, written as they are.
     * @return	The formatted date and time.
     */
    public static String getFormattedCurrentDateTime(Calendar calendar, Object... elements) {
        StringBuilder result = new StringBuilder();
        for (Object element : elements) {
            if (element instanceof DateTimeElement) {
                DateTimeElement dateTimeElement = (DateTimeElement) element;
                // Calendar months count from 0, so MM adds one: January prints as 01.
                int value = calendar.get(FIELDS[dateTimeElement.ordinal()]) + (dateTimeElement == DateTimeElement.MM ? 1 : 0);
                // The year is padded to four digits and the other fields to two. A year of 5
                // prints as 0005 and a minute of 7 as 07.
                result.append(String.format(dateTimeElement == DateTimeElement.YYYY ? "%04d" : "%02d", value));
            } else {
                result.append(element);
            }
        }
        return result.toString();
    }
}
