/*
 * Small helpers that read fields of a Date through a Calendar and format a Date with a
 * SimpleDateFormat pattern.
 */
package top.dalvirix.framework.common.util.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Seconds from b to a, e.g. (now, a moment 3 s ago) gives 3.
     */
    public static long getIntervalSeconds(Date a, Date b) {
        // Long division truncates toward zero: 2.9 s gives 2, and -2.9 s gives -2 when b is later
        // than a.
        return (a.getTime() - b.getTime()) / 1000;
    }

    /**
     * 按格式输出时间，如 "yyyyMMddHHmmss"
     */
    public static String getStyleTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static int getYear(Date date) {
        return getCalendar(date).get(Calendar.YEAR);
    }

    /**
     * 1-based: January is 1.
     */
    public static int getMonth(Date date) {
        return getCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar getCalendar(Date date) {
        // Calendar.getInstance uses the default time zone, so year, month and day follow the
        // device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
