/*
 * Drives HomeStatisticsActivity after start has imported what serverHolds seeded. It covers
 * entering sales in the panel for now or for a picked date, the day's timer, and the totals on the
 * hourly, daily, weekly and monthly tabs as previous and next step through periods. It also covers
 * the week's last day, the links to other screens and where an hourly bar sits. tiles reads the
 * metric grid as "title value" texts, and stored reads rows from the app's database.
 */
package se.oblafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import charting.data.BarEntry;

import se.oblafen.R;
import se.oblafen.activity.MyIdScreenActivity;
import se.oblafen.events.EventStatisticsActivity;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.utils.SalesAppCalenderUtils;

/** A phone's screen, so the sales panel shows its rows. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeStatisticsActivityTest extends SalesSteps {

    /**
     * Three metrics, ids 1 to 3 in this order, as the saleslog rows and the panel's rows show.
     */
    private static final String[] METRICS = {"{metrictitle:Calls,groupid:1}", "{metrictitle:Meetings,groupid:2}", "{metrictitle:Sales,groupid:3}"};

    /**
     * Idling after setup lets posted work run, so the views hold the loaded data.
     */
    private HomeStatisticsActivity home() {
        HomeStatisticsActivity home = Robolectric.buildActivity(HomeStatisticsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Types a value into each row of the open sales panel ("" leaves a row blank). */
    private static void type(HomeStatisticsActivity home, String... values) {
        // getChildAt gives only rows the list has laid out, so idling comes first; a value for a
        // row that is not laid out fails with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = home.findViewById(R.id.metrics_sales_list);
        // Value i goes to row i; rows past the given values are left as they are.
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.sales_entry_value)).setText(values[i]);
        }
    }

    @Test
    public void salesTypedInThePanelAreSavedWhenItCloses() throws Exception {
        serverHolds("salesmetrics", METRICS);
        start();
        HomeStatisticsActivity home = home();
        // the first run's start screen, then the day's empty score board with its add button
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_start).getVisibility());
        // First the start, then the empty board's add button opens the sales panel.
        home.findViewById(R.id.start_initial_day).performClick();
        home.findViewById(R.id.btn_add_empty_score).performClick();
        // Calls 3, Meetings blank, Sales 7.
        type(home, "3", "", "7");
        assertEquals("Meetings", text(((ListView) home.findViewById(R.id.metrics_sales_list)).getChildAt(1), R.id.sales_entry_title));
        home.findViewById(R.id.btn_add).performClick();

        // Only the two filled rows are stored, with today's date; the blank Meetings row makes no
        // log. The value column is spelt matricvalue.
        assertEquals(Arrays.asList("1|3|" + day(0), "3|7|" + day(0)), stored("select salesmetricsid, matricvalue, substr(sales_log_date, 1, 10) from saleslog"));
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_start).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.empty_score_layout).getVisibility());
        // Sales (id 3) is not a tile, and Meetings has no log, so it shows 0.
        assertEquals(Arrays.asList("Calls 3", "Meetings 0"), tiles(home));

        // another date and time: yesterday 15:00, with that day's start and end events
        home.findViewById(R.id.btn_add).performClick();
        // The picker is opened, turned to yesterday 15:00 and closed by a second click.
        home.findViewById(R.id.date_time_picker).performClick();
        turn((SingleDateAndTimePicker) home.findViewById(R.id.picker), -1, 15, 0);
        home.findViewById(R.id.date_time_picker).performClick();
        // Meetings (row 1) gets 2, and Calls is left blank.
        type(home, "", "2");
        home.findViewById(R.id.btn_add).performClick();

        String yesterday = day(-1);
        // log_date_in_secs divided by 60000 must equal ms of yesterday 15:00 divided by 60000,
        // which compares the two in whole minutes; sales_log_time holds the hour, 15.
        assertEquals(Collections.singletonList("2|2|" + yesterday + " 15:00|" + ms(yesterday + " 15:00:00") / 60000 + "|15"),
                stored("select salesmetricsid, matricvalue, substr(sales_log_date, 1, 16), log_date_in_secs / 60000, sales_log_time from saleslog where sales_log_date like ?", yesterday + "%"));
        // A back-dated entry gives that day a start event (type 0) at 00:00:00 and an end event
        // (type 1) at 23:59:59.
        assertEquals(Arrays.asList("0|" + yesterday + " 00:00:00", "1|" + yesterday + " 23:59:59"),
                stored("select event_type, event_time from eventlog where event_time like ?", yesterday + "%"));
    }

    @Test
    public void theDaysTimerStopsWhenTheScreenCloses() throws Exception {
        serverHolds("salesmetrics", METRICS);
        start();
        ActivityController<HomeStatisticsActivity> screen = Robolectric.buildActivity(HomeStatisticsActivity.class).setup();
        HomeStatisticsActivity home = screen.get();
        home.findViewById(R.id.start_initial_day).performClick();
        // Waits until the timer has shown a first value.
        waitFor(() -> !text(home, R.id.timer_tv).isEmpty());
        // Destroying the screen must stop its timer; Harness.closeScreens relies on this between
        // tests.
        screen.pause().stop().destroy();
        String shown = text(home, R.id.timer_tv);
        // For 1.5 s the main looper runs whatever is posted, so a timer still running would change
        // the text.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, text(home, R.id.timer_tv));
    }

    @Test
    public void theDayAndThePeriodTabsShowTheTotals() throws Exception {
        serverHolds("salesmetrics", METRICS);
        // Three live logs for today, with values 4, 2 and 300.
        serverHolds("saleslog", "{salesmetricsid:1,metricvalue:4,metricnote:'',logdate:'" + day(0) + " 00:00:00'}",
                "{salesmetricsid:2,metricvalue:2,metricnote:'',logdate:'" + day(0) + " 00:00:00'}",
                "{salesmetricsid:3,metricvalue:300,metricnote:'',logdate:'" + day(0) + " 00:00:00'}",
                // deleted on the server: it counts in no tab
                "{salesmetricsid:1,metricvalue:100,metricnote:'',isactive:0,logdate:'" + day(0) + " 00:00:00'}");
        start();
        HomeStatisticsActivity home = home();
        // With logs present, the first-run start screen stays hidden, unlike the test above where
        // only metrics were held.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_start).getVisibility());

        // start the day, take a break, finish the day
        home.findViewById(R.id.start_day).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_layer).getVisibility());
        waitFor(() -> !text(home, R.id.timer_tv).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.timer_tv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sb_smd_bottom_layer).getVisibility());
        home.findViewById(R.id.take_break).performClick();
        // TakeBreakActivity is only launched, not built, so this screen stays in front for finish.
        assertEquals(TakeBreakActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.finish).performClick();
        // While the day runs, sb_smd_bottom_layer is hidden; finishing the day shows it again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sb_smd_bottom_layer).getVisibility());
        // Today's log holds a start event (type 0) and an end event (type 1).
        assertEquals(Arrays.asList("0", "1"), stored("select event_type from eventlog where event_time like ?", day(0) + "%"));

        // hourly: today's totals (the grid leaves out the last metric, the list holds it), a tile picks the chart's metric
        View next = home.findViewById(R.id.next_btn);
        assertEquals("Today", text(home, R.id.calendar_date_tv));
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Calls shows 4, not 104, because the inactive log counts nowhere.
        assertEquals(Arrays.asList("Calls 4", "Meetings 2"), tiles(home));
        ListView list = home.findViewById(R.id.view);
        // Position header+2 is the third metric, and its title shows with a (SEK) suffix.
        View salesRow = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("Sales (SEK) 300", text(salesRow, R.id.tv_name) + " " + text(salesRow, R.id.tv_count));
        // Tags run from 0, so tag 1 is the Meetings tile.
        View meetings = home.findViewById(R.id.graph_statics_list_layout).findViewWithTag(1);
        meetings.performClick();
        assertTrue(meetings.isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_combined_chart_hourly).getVisibility());

        // previous day, then next back to today, where next stops
        home.findViewById(R.id.previous_btn).performClick();
        assertEquals("Yesterday", text(home, R.id.calendar_date_tv));
        assertEquals(Arrays.asList("Calls 0", "Meetings 0"), tiles(home));
        // Yesterday has no logs, so the no-records text shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_revords_text).getVisibility());
        // The first click returns to today. The second must not pass it, even though performClick
        // runs the listener of an invisible view.
        next.performClick();
        next.performClick();
        assertEquals("Today", text(home, R.id.calendar_date_tv));

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Tab 1 is the daily view; its period holds today, so the totals match.
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Calls 4", "Meetings 2"), tiles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_combined_chart_daily).getVisibility());
        tabs.getTabAt(2).select();
        // Tab 2 labels the period with the week number getWeekNumberOfYear gives for today.
        assertEquals(SalesAppCalenderUtils.getWeekNumberOfYear(new Date(), app), text(home, R.id.calendar_date_tv));
        assertEquals(Arrays.asList("Calls 4", "Meetings 2"), tiles(home));
        // The previous week has no logs. Next becomes visible there, then hidden again after one
        // click returns to the current week.
        home.findViewById(R.id.previous_btn).performClick();
        assertEquals(Arrays.asList("Calls 0", "Meetings 0"), tiles(home));
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility());
        tabs.getTabAt(3).select();
        // Tab 3 labels the month as getMonth gives it and uses the monthly chart.
        assertEquals(SalesAppCalenderUtils.getMonth(new Date()), text(home, R.id.calendar_date_tv));
        assertEquals(Arrays.asList("Calls 4", "Meetings 2"), tiles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_combined_chart_monthly).getVisibility());
    }

    @Test
    public void weeklyTotalsHoldTheWeeksLastDay() throws Exception {
        // The day before the current week's first day, which is the previous week's last day.
        Date lastDay = SalesAppCalenderUtils.getPreviousDate(SalesAppCalenderUtils.getWeekStartEndDates(app, new Date())[0]);
        serverHolds("salesmetrics", METRICS);
        // Logged at 15:00, so the previous week's range must reach into that day's afternoon, not
        // stop at its start.
        serverHolds("saleslog", "{salesmetricsid:1,metricvalue:5,metricnote:'',logdate:'"
                + SalesAppCalenderUtils.getCurrentDateLocal(lastDay) + " 15:00:00'}");
        start();
        HomeStatisticsActivity home = home();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 is weekly, and previous steps to the week holding lastDay.
        home.findViewById(R.id.previous_btn).performClick();
        assertEquals(Arrays.asList("Calls 5", "Meetings 0"), tiles(home));
    }

    @Test
    public void theHomeOpensEventStatisticsMyIdAndMood() {
        start();
        HomeStatisticsActivity home = home();
        // isShown also needs every parent visible, so both icons are reachable on this layout.
        for (int icon : new int[]{R.id.event_stat_icon, R.id.id_screen_icon}) assertTrue(home.findViewById(icon).isShown());
        home.findViewById(R.id.event_stat_icon).performClick();
        // follow takes each launched intent off the queue, so each check sees only the launch that
        // the click before it made.
        follow(EventStatisticsActivity.class);
        home.findViewById(R.id.id_screen_icon).performClick();
        follow(MyIdScreenActivity.class);
        home.findViewById(R.id.mood_text).performClick();
        follow(MoodStatisticsActivity.class);
    }

    @Test
    public void aMorningLogHasItsBarBesideAnAfternoonOne() throws Exception {
        serverHolds("salesmetrics", METRICS);
        // Yesterday: 2 at 09:15 and 3 at 14:30.
        serverHolds("saleslog", "{salesmetricsid:1,metricvalue:2,metricnote:'',logdate:'" + day(-1) + " 09:15:00'}",
                "{salesmetricsid:1,metricvalue:3,metricnote:'',logdate:'" + day(-1) + " 14:30:00'}");
        start();
        HomeStatisticsActivity home = home();
        // One step back, to yesterday, where both logs are.
        home.findViewById(R.id.previous_btn).performClick();
        // the group of hour h starts at x = 2h, its metric bar at 2h + 0.5
        List<String> shown = new ArrayList<>();
        // Zero-height bars are dropped, leaving only the hours with logs.
        for (BarEntry bar : bars(home.findViewById(R.id.home_combined_chart_hourly), 0))
            if (bar.getY() > 0) shown.add(bar.getX() + "=" + bar.getY());
        // Hour 9 gives 2·9 + 0.5 = 18.5 and hour 14 gives 2·14 + 0.5 = 28.5; the minutes do not
        // shift a bar.
        assertEquals(Arrays.asList("18.5=2.0", "28.5=3.0"), shown);
    }
}
