/*
 * Shares one immutable Joda formatter, day-month-year-hour-minute-second with no separators, for
 * both writing and parsing timestamps.
 */
package unnamed;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormats {
    public final static DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormat.forPattern("ddMMyyyyHHmmss");
}
