package se.oblafen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The date, week and month rules of SalesAppCalenderUtils and the conversions of SalesAppUtils
 * that the statistics rest on. Runs in Stockholm time (daylight saving from 2024-03-31 to
 * 2024-10-27) with a Swedish locale (weeks start on Monday), whatever the machine is set to.
 */
public class SalesAppCalenderUtilsTest {

    private TimeZone zone;
    private Locale locale;

    @Before
    public void setZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        Locale.setDefault(new Locale("sv", "SE"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    private static Date at(String local) {
        return new Date(SalesAppCalenderUtils.getDateInMillis(local));
    }

    private static String day(Date date) {
        return SalesAppCalenderUtils.getCurrentDateLocal(date);
    }

    @Test
    public void weekRangeRunsFromFirstToLastDay() {
        Date[] week = SalesAppCalenderUtils.getWeekStartEndDates(null, at("2024-03-27 15:00:00"));
        assertEquals("2024-03-25 00:00:00", SalesAppUtils.convertMillisToTimeDate(week[0].getTime()));
        // the week ends on its Sunday, the day clocks go forward
        assertEquals("2024-03-31", day(week[1]));
        assertEquals("2024-04-01", day(SalesAppCalenderUtils.getNextDate(week[1])));
        assertEquals("2024-03-24", day(SalesAppCalenderUtils.getPreviousDate(week[0])));
        // the form taking milliseconds gives the same week
        assertArrayEquals(week, SalesAppCalenderUtils.getWeekStartEndDates(at("2024-03-25 00:00:00").getTime()));
        assertArrayEquals(week, SalesAppCalenderUtils.getNextWeekStartEndDates(null, at("2024-03-31 23:00:00")));
    }

    @Test
    public void weekLabelsAreOnePerWeekAndYear() {
        String week = SalesAppCalenderUtils.getWeekNumberOfYear(at("2024-12-30 08:00:00"), null);
        assertEquals(week, SalesAppCalenderUtils.getWeekNumberOfYear(at("2025-01-05 20:00:00"), null));
        assertEquals(week, SalesAppCalenderUtils.getPreviousWeekNumberOfYear(at("2025-01-01 12:00:00"), null));
        assertNotEquals(week, SalesAppCalenderUtils.getWeekNumberOfYear(at("2025-01-06 08:00:00"), null));
        // week 1 of 2025 (begun in December 2024) is not week 1 of 2024
        assertNotEquals(week, SalesAppCalenderUtils.getWeekNumberOfYear(at("2024-01-03 12:00:00"), null));
    }

    @Test
    public void monthRangeAndLabels() {
        Date[] month = SalesAppCalenderUtils.getMonthStartEndDate(at("2024-02-14 12:00:00"));
        assertEquals("2024-02-01", day(month[0]));
        assertEquals("2024-02-29", day(month[1]));
        assertEquals("2024-03-01", day(SalesAppCalenderUtils.getNextDate(month[1])));
        assertEquals("2024-01-31", day(SalesAppCalenderUtils.getPreviousDate(month[0])));
        assertEquals(SalesAppCalenderUtils.getMonth(month[0]), SalesAppCalenderUtils.getMonth(month[1]));
        assertNotEquals(SalesAppCalenderUtils.getMonth(month[0]),
                SalesAppCalenderUtils.getMonth(at("2025-02-14 12:00:00")));
    }

    @Test
    public void dayStepsFollowTheCalendarAcrossDaylightSaving() {
        // the day clocks go back is 25 hours long, the day they go forward 23
        assertEquals("2024-10-28", day(SalesAppCalenderUtils.getNextDate(at("2024-10-27 00:00:00"))));
        assertEquals("2024-03-31", day(SalesAppCalenderUtils.getPreviousDate(at("2024-04-01 00:00:00"))));
        assertTrue(SalesAppCalenderUtils.isDateEqual(at("2024-03-31 00:00:00"), at("2024-03-31 23:59:59")));
        assertTrue(SalesAppCalenderUtils.isDateAfterTodayDate(SalesAppCalenderUtils.getNextDate(new Date())));
        assertFalse(SalesAppCalenderUtils.isDateAfterTodayDate(at(day(new Date()) + " 23:59:59")));
    }

    @Test
    public void localAndGmtRoundTrip() {
        assertEquals("2024-07-01 10:00:00", SalesAppCalenderUtils.localToGMT("2024-07-01 12:00:00"));
        assertEquals("2024-01-14 23:30:00", SalesAppCalenderUtils.localToGMT("2024-01-15 00:30:00"));
        assertEquals("2024-01-15 00:30:00", SalesAppCalenderUtils.gmtToLocalDate("2024-01-14 23:30:00"));
    }

    @Test
    public void statisticsConversions() {
        // 25 h 1 min 1 s: hours run past a day, every part has two digits
        assertArrayEquals(new String[]{"25", "01", "01"}, SalesAppUtils.convertMStoHMS(90061000L));
        assertEquals(0, SalesAppUtils.getNumberOfDays("2024-03-30", "2024-03-30"));
        assertEquals(2, SalesAppUtils.getNumberOfDays("2024-03-30", "2024-04-01"));
        assertEquals(3, SalesAppUtils.getNumberOfMonthsBetweenDates(at("2024-11-01 00:00:00"), at("2025-02-28 23:59:59")));
        assertEquals(0, SalesAppUtils.getNumberOfMonthsBetweenDates(at("2024-02-01 00:00:00"), at("2024-02-29 23:59:59")));
        // the local date only: 00:30 on 1 April here is still 31 March in GMT
        assertEquals("2024-04-01", SalesAppUtils.convertMillisToDateTime(at("2024-04-01 00:30:00").getTime()));
    }
}
