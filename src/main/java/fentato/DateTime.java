package fentato;

import java.util.Calendar;

/**
 * Formats the fields of a calendar.
 *
 */
public class DateTime {

    public enum DateTimeElement {YYYY, MM, DD, hh, mm, ss}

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
                switch ((DateTimeElement) element) {
                    case YYYY:
                        result.append(String.format("%04d", calendar.get(Calendar.YEAR)));
                        break;
                    case MM:
                        result.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
                        break;
                    case DD:
                        result.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                        break;
                    case hh:
                        result.append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                        break;
                    case mm:
                        result.append(String.format("%02d", calendar.get(Calendar.MINUTE)));
                        break;
                    case ss:
                        result.append(String.format("%02d", calendar.get(Calendar.SECOND)));
                        break;
                }
            } else {
                result.append(element);
            }
        }
        return result.toString();
    }
}
