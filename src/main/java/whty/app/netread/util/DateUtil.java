/*
 * Builds date ranges by moving a Calendar set to the current moment, then handing its start and
 * end to range, which formats both ends through millis2String. Only the date part is formatted, so
 * the time of day left in the Calendar never shows.
 */
package whty.app.netread.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date ranges for the report filter, as maps with "startTime" and "stopTime" in
 * DEFAULT_FORMAT1. Weeks run Monday to Sunday.
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT1 = "yyyy-MM-dd";

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Map<String, String> getDayWeek() {
        return weekFrom(0);
    }

    public static Map<String, String> getDayPreWeek() {
        return weekFrom(-7);
    }

    public static Map<String, String> getTimeOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long start = calendar.getTimeInMillis();
        // Read after moving to day 1, so it gives the current month's length, for example 29 in a
        // leap February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return range(start, calendar.getTimeInMillis());
    }

    /**
     * The week that starts on this week's Monday moved by offsetDays.
     */
    private static Map<String, String> weekFrom(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7. Adding 5 mod 7 maps Monday (2) to 0 and
        // Sunday (1) to 6, so a Sunday belongs to the week that began six days earlier.
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays - daysSinceMonday);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return range(start, calendar.getTimeInMillis());
    }

    private static Map<String, String> range(long start, long stop) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", millis2String(start, DEFAULT_FORMAT1));
        map.put("stopTime", millis2String(stop, DEFAULT_FORMAT1));
        return map;
    }
}
