package se.oblafen.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers. Local date-times are "yyyy-MM-dd HH:mm:ss" in the device time zone, dates are
 * "yyyy-MM-dd"; the server keeps date-times in GMT in the same format. Weeks start on the first
 * day of the week of the device locale. Week and month ranges are {first day 00:00:00, last day
 * 23:59:59}, so the end lies on the last day of the period.
 */
public class SalesAppCalenderUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private static SimpleDateFormat gmtFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public static String getCurrentTimeLocal() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    public static String getCurrentTimeInGMT() {
        return gmtFormat().format(new Date());
    }

    public static String getCurrentDateLocal() {
        return getCurrentDateLocal(new Date());
    }

    public static String getCurrentDateLocal(Date date) {
        return new SimpleDateFormat(DATE).format(date);
    }

    /**
     * Local date-time text to epoch ms; 0 when the text is not a date-time.
     */
    public static long getDateInMillis(String dateTimeLocal) {
        try {
            return new SimpleDateFormat(DATE_TIME).parse(dateTimeLocal).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long convertDateToMs(String dateTimeLocal) {
        return getDateInMillis(dateTimeLocal);
    }

    public static int getHoursFromDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Local date-time text to GMT date-time text for the server; text that is not a date-time is
     * returned as it is.
     */
    public static String localToGMT(String dateTimeLocal) {
        try {
            return gmtFormat().format(new SimpleDateFormat(DATE_TIME).parse(dateTimeLocal));
        } catch (ParseException e) {
            return dateTimeLocal;
        }
    }

    /**
     * GMT date-time text from the server to local date-time text; text that is not a date-time is
     * returned as it is.
     */
    public static String gmtToLocalDate(String dateTimeGmt) {
        try {
            return new SimpleDateFormat(DATE_TIME).format(gmtFormat().parse(dateTimeGmt));
        } catch (ParseException e) {
            return dateTimeGmt;
        }
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getPreviousDate(Date date) {
        return addDays(date, -1);
    }

    public static Date getNextDate(Date date) {
        return addDays(date, 1);
    }

    public static boolean isDateEqual(Date date) {
        return isDateEqual(date, new Date());
    }

    public static boolean isDateEqual(Date first, Date second) {
        return getCurrentDateLocal(first).equals(getCurrentDateLocal(second));
    }

    /**
     * True when the date's day comes after today.
     */
    public static boolean isDateAfterTodayDate(Date date) {
        return getCurrentDateLocal(date).compareTo(getCurrentDateLocal()) > 0;
    }

    /**
     * {start of the calendar's day, one second before the same time `amount` `field`s later}.
     */
    private static Date[] range(Calendar start, int field, int amount) {
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(field, amount);
        end.add(Calendar.SECOND, -1);
        return new Date[]{start.getTime(), end.getTime()};
    }

    private static Calendar weekStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int daysIntoWeek = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysIntoWeek);
        return calendar;
    }

    /**
     * {first day, last day} of the week holding the date.
     */
    public static Date[] getWeekStartEndDates(Context context, Date date) {
        return getWeekStartEndDates(date.getTime());
    }

    public static Date[] getWeekStartEndDates(long millis) {
        return range(weekStart(new Date(millis)), Calendar.DAY_OF_MONTH, 7);
    }

    public static Date[] getNextWeekStartEndDates(Context context, Date date) {
        return getWeekStartEndDates(date.getTime());
    }

    /**
     * "Week 12, 2024": the week number and the year the week belongs to, so a week that begins in
     * December but is the first week of the next year is labelled with the next year.
     */
    public static String getWeekNumberOfYear(Date date, Context context) {
        Calendar start = weekStart(date);
        int week = start.get(Calendar.WEEK_OF_YEAR);
        int year = start.get(Calendar.YEAR);
        if (week == 1 && start.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        }
        return "Week " + week + ", " + year;
    }

    public static String getPreviousWeekNumberOfYear(Date date, Context context) {
        return getWeekNumberOfYear(date, context);
    }

    /**
     * Month label with the year, e.g. "March 2024".
     */
    public static String getMonth(Date date) {
        return new SimpleDateFormat("MMMM yyyy").format(date);
    }

    /**
     * {first day, last day} of the month holding the date.
     */
    public static Date[] getMonthStartEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return range(calendar, Calendar.MONTH, 1);
    }
}
