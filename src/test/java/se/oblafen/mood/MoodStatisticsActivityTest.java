/*
 * Tests the mood screen against the database. Reasons are stored before each test, and logs are
 * written either through the screen, with mood buttons, reason chips, a note and save or skip, or
 * directly with log(). The screen is then opened with open(), and its shares, counts, hourly bars,
 * log list, date arrows and period tabs are read. open() and click() idle the main looper so
 * posted work has run before each check. The screen field is reassigned by each open().
 */
package se.oblafen.mood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import charting.data.BarEntry;
import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.utils.SalesAppCalenderUtils;

/** Logging a mood on the mood screen, and its statistics. */
public class MoodStatisticsActivityTest extends Harness {
    private DBHelper db;
    private MoodStatisticsActivity screen;

    /** A user with the reasons Sleep (1), Weather (2) and Team (3), stored as fetchData stores them. */
    @Before
    public void userWithReasons() {
        db = storeMoodReasons("Sleep", "Weather", "Team");
    }

    @Test
    public void logsAMoodWithReasonsAndANoteThenSkipsOne() {
        open();
        // With no log today, the mood form shows on opening.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_mood_layout).getVisibility());
        // The bad mood, stored below as status 2.
        click(R.id.bad_layout);
        ViewGroup chips = screen.findViewById(R.id.chips_grid_view);
        assertEquals(3, chips.getChildCount());
        // Sleep on, Weather on then off, Team on: the saved ids "3,1" list the picks in reverse
        // order of tapping.
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick();
        chips.getChildAt(1).performClick();
        chips.getChildAt(2).performClick();
        ((EditText) screen.findViewById(R.id.set_mood_other_reason_edt)).setText("Long meeting");
        click(R.id.set_mood_save_tv);

        assertEquals(View.GONE, screen.findViewById(R.id.set_mood_layout).getVisibility());
        String today = SalesAppCalenderUtils.getCurrentDateLocal();
        MoodLog saved = db.getMoodLogDailyData(today, "1").get(0);
        assertEquals(2, saved.getMoodstatus());
        assertEquals("3,1", saved.getMoodmetricsids());
        assertEquals("Team,Sleep", saved.getMoodReasons());
        assertEquals("Long meeting", saved.getNoteText());
        // The only log today was just saved, so the least hour of the day is the current hour.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), db.getLeastHourForMoodLogPerDay(today, "1"));

        // A second round: ok and a chip, then skip, which stores status 1 and drops the chip.
        click(R.id.set_mood_tv);
        click(R.id.ok_layout);
        chips.getChildAt(0).performClick();
        click(R.id.set_mood_skip_tv);
        MoodLog skipped = db.getMoodLogDailyData(today, "1").get(1);
        assertEquals(1, skipped.getMoodstatus());
        assertEquals("", skipped.getMoodmetricsids() + skipped.getMoodReasons() + skipped.getNoteText());
        assertEquals(View.GONE, screen.findViewById(R.id.set_mood_layout).getVisibility());
        // The skipped log counts as one ok beside the one bad.
        assertEquals("1 " + screen.getString(R.string.times), text(R.id.bad_times));
        assertEquals("1 " + screen.getString(R.string.times), text(R.id.ok_times));
    }

    @Test
    public void showsTheDaysMoodsByHourAndThePeriodsShares() throws Exception {
        String today = SalesAppCalenderUtils.getCurrentDateLocal();
        // Today: good at 09:10, bad at 09:40, and good at 14:05 with reason 1.
        log(0, today + " 09:10:00", "");
        log(2, today + " 09:40:00", "");
        log(0, today + " 14:05:00", "1");
        open();

        assertEquals(View.GONE, screen.findViewById(R.id.set_mood_layout).getVisibility());
        // Shares of today's three logs, to one decimal: good 2 of 3 = 66.7%, bad 1 of 3 = 33.3%.
        assertEquals("66.7%", text(R.id.good_percent_value));
        assertEquals("0.0%", text(R.id.ok_percent_value));
        assertEquals("33.3%", text(R.id.bad_percent_value));
        assertEquals("2 " + screen.getString(R.string.times), text(R.id.good_times));
        // hours are stored as text: 9 must still come before 14
        assertEquals("3 1 0", bar(9, 0) + " " + bar(9, 2) + " " + bar(9, 1));
        // Hour 14 has a good bar of 3; hour 10, with no log, reads 0.
        assertEquals("3 0", bar(14, 0) + " " + bar(10, 0));

        ListAdapter list = ((android.widget.ListView) screen.findViewById(R.id.view)).getAdapter();
        View newest = list.getView(1, null, null);  // position 0 is the list's parallax header
        // The newest log comes first, its 14:05 time shown in 12-hour form.
        assertEquals("02:05 PM", ((TextView) newest.findViewById(R.id.mood_time)).getText().toString());
        assertEquals("Your mood is Good\nReason: Sleep", ((TextView) newest.findViewById(R.id.mood_reason)).getText().toString());
        assertEquals("Note 1", ((TextView) newest.findViewById(R.id.other_reasons)).getText().toString());

        // back a day: nothing logged; forward again, and no further than today
        click(R.id.previous_date);
        assertEquals(screen.getString(R.string.yesterday), text(R.id.date_text));
        assertEquals("0.0%", text(R.id.good_percent_value));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_records).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mood_chart_hourly).getVisibility());
        click(R.id.next_date);
        // The second tap would go past today; the date stays on today and the next arrow is
        // hidden.
        click(R.id.next_date);
        assertEquals(screen.getString(R.string.today), text(R.id.date_text));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.next_date).getVisibility());
        assertEquals("66.7%", text(R.id.good_percent_value));

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // In each of tabs 1 to 3 the period holds just today's logs, so bad stays 1 of 3, or
        // 33.3%.
        for (int tab = 1; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.mood_chart).getVisibility());
            assertEquals("33.3%", text(R.id.bad_percent_value));
            assertEquals("1 " + screen.getString(R.string.times), text(R.id.bad_times));
        }
        // The last tab selected labels the date with SalesAppCalenderUtils.getMonth of today.
        assertEquals(SalesAppCalenderUtils.getMonth(new Date()), text(R.id.date_text));
    }

    /** A week counts the logs of its first through its last day, not a second before or after. */
    @Test
    public void aWeekCountsItsOwnDaysOnly() {
        Date[] week = SalesAppCalenderUtils.getWeekStartEndDates(app, new Date());
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One log a second before the week's first instant, one at its end instant, and one a
        // second after it.
        log(0, local.format(new Date(week[0].getTime() - 1000)), "");
        log(1, local.format(week[1]), "");
        log(2, local.format(new Date(week[1].getTime() + 1000)), "");
        // a good mood in the week that was deleted counts in no share
        db.insertMoodLogEntry(9, 1, "", "", 0, 0, local.format(week[1]), 1, "", local.format(week[1]), 0);
        open();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the log at the week's end counts: ok 1 of 1 = 100.0%.
        assertEquals("0.0% 100.0% 0.0%", text(R.id.good_percent_value) + " " + text(R.id.ok_percent_value) + " " + text(R.id.bad_percent_value));
        assertEquals("1 " + screen.getString(R.string.times), text(R.id.ok_times));
    }

    private void open() {
        screen = Robolectric.buildActivity(MoodStatisticsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A synced mood log of user 1, as fetchData stores one; with reasons, it has reason 1 and a note. */
    private void log(int status, String addedon, String reasonIds) {
        // The id is one past the row count, so successive logs get 1, 2 and 3.
        long id = db.rowCountMoodLogTable() + 1;
        // The hour comes from the local time text, e.g. "… 14:05:00" gives 14; it is stored with
        // the log for the hourly chart.
        int hour = SalesAppCalenderUtils.getHoursFromDate(SalesAppCalenderUtils.getDateInMillis(addedon));
        db.insertMoodLogEntry(id, 1, reasonIds, reasonIds.isEmpty() ? "" : "Sleep", status, 1, addedon, 1,
                reasonIds.isEmpty() ? "" : "Note " + reasonIds, addedon, hour);
    }

    /** The height of the hourly chart's bar for the hour in the data set of good (0), ok (1) or bad (2). */
    private int bar(int hour, int set) throws Exception {
        for (BarEntry entry : bars(screen.findViewById(R.id.mood_chart_hourly), set))
            if ((int) entry.getX() == hour) return (int) entry.getY();
        // An hour with no entry in the set reads as 0.
        return 0;
    }
}
