/*
 * Formatting and parsing helpers built on Joda-Time. Fixed-pattern formatters are created once,
 * and each call binds one to the time zone id of Region.getCurrRegion(), so output depends on that
 * region being set. formatDuration instead builds a fresh period formatter on each call, choosing
 * units from the size of the duration.
 */
package com.cymevio.util;

import com.cymevio.pojo.local.Region;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateTimeUtils {

    /**
     * Joda formatters are immutable, so they are shared as constants; withZone returns a new
     * formatter and leaves these unchanged.
     */
    private static final DateTimeFormatter DATE_YYYYMMDD_FORMATTER = DateTimeFormat.forPattern("yyyy/MM/dd");
    private static final DateTimeFormatter TIME_24_HOUR_FORMATTER = DateTimeFormat.forPattern("HH:mm");
    private static final DateTimeFormatter TIME_12_HOUR_FORMATTER = DateTimeFormat.forPattern("hh:mm a");
    public static final DateTimeFormatter DATE_DDMMYY_FORMATTER = DateTimeFormat.forPattern("dd-MM-yy");
    public static final DateTimeFormatter DATE_YYYY_MM_DD_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_DDMMM_FORMATTER = DateTimeFormat.forPattern("dd MMM");


    public static String formatDuration(long millis) {
        // The sign is dropped, so past and future intervals print alike.
        Duration duration = new Duration(Math.abs(millis));
        // Build a period formatter showing only the units present in the interval.
        PeriodFormatterBuilder periodFormatterBuilder = new PeriodFormatterBuilder();


        // getStandard* values are totals, not field parts: 65 minutes gives hours 1 and minutes
        // 65, so days > 0 also enables the hours and minutes units.
        if (duration.getStandardDays() > 0) {
            periodFormatterBuilder.appendDays().appendSuffix(" day ");
        }
        if (duration.getStandardHours() > 0) {
            periodFormatterBuilder.appendHours().appendSuffix(" h ");
        }
        if (duration.getStandardMinutes() > 0) {

            // Example: 3,900,000 ms is 65 minutes; hours > 0 picks " m", and the normalized period
            // prints "1 h 5 m". 1,500,000 ms (25 minutes) has no hours and prints "25 mins".
            if (duration.getStandardHours() > 0)
                periodFormatterBuilder.appendMinutes().appendSuffix(" m");
            else
                periodFormatterBuilder.appendMinutes().appendSuffix(" mins");
        }

        // Nothing appended above: less than a minute
        if (duration.getStandardMinutes() <= 0) {
            // Sub-minute values round to a literal: 20 s prints "0 min" and 45 s prints "1 min".
            if (0 <= duration.getStandardSeconds() && duration.getStandardSeconds() < 30)
                periodFormatterBuilder.appendLiteral("0 min");

            if (30 <= duration.getStandardSeconds() && duration.getStandardSeconds() <= 60)
                periodFormatterBuilder.appendLiteral("1 min");
        }

        final PeriodFormatter formatter = periodFormatterBuilder.toFormatter();

        // normalizedStandard with dayTime spreads the millis over days, hours, minutes and
        // seconds, with no months or years; trim removes trailing spaces left by suffixes such as
        // " h ".
        return formatter.print(duration.toPeriod().normalizedStandard(PeriodType.dayTime())).trim();
    }

    public static String formatDateYYYYMMDD(long millisec) {

        // DateTimeZone.forID throws IllegalArgumentException for an unknown zone id.
        String ret = DATE_YYYYMMDD_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).print(millisec);

        return ret;
    }

    public static String formatTime24Hour(long millisec) {

        String ret = TIME_24_HOUR_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).print(millisec);

        return ret;
    }

    public static String formatDateTime(long millisec) {

        // Prints only the day of month and the short month name, with no time.
        String ret = DATE_DDMMM_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).print(millisec);

        return ret;
    }

    public static String formatTime12Hour(long millisec) {

        // No locale is set, so the am/pm marker follows the JVM default locale.
        String ret = TIME_12_HOUR_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).print(millisec);

        return ret;
    }

    public static String isoFormatDate(long millisec) {

        String ret = DATE_YYYY_MM_DD_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).print(millisec);

        return ret;
    }

    public static long getAfter4MonthDate() {
        // Uses the device default time zone, not the region's; plusMonths clamps the day to the
        // last day of a shorter target month.
        DateTime dateTime = new DateTime();

        DateTime resultDate = dateTime.plusMonths(4);

        return resultDate.getMillis();
    }


    /**
     * Parse a HH:mm time string in the current region's time zone
     */
    public static DateTime parseDateHHMM(final String time) {

        // Only hour and minute are parsed, so the date fields take the epoch date in the region's
        // zone; input that does not match HH:mm throws IllegalArgumentException.
        DateTime dateTime = TIME_24_HOUR_FORMATTER.withZone(DateTimeZone.forID(Region.getCurrRegion().timezone)).parseDateTime(time);

        return dateTime;
    }
}
