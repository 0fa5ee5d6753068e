/*
 * Exercises EventStatisticsActivity reached from the home's event icon. It seeds eventlog rows on
 * the server, imports them with start, then steps through days with previous and next, checking
 * the date label, the three times, the chart and the event list. A day's times need both its start
 * and its end event.
 */
package se.oblafen.events;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.oblafen.R;
import se.oblafen.home.HomeBaseActivity;
import se.oblafen.home.SalesSteps;

public class EventStatisticsActivityTest extends SalesSteps {

    @Test
    public void aDaysEventsGiveItsTotalBreakAndEffectiveTime() throws Exception {
        String day = day(-1);
        // One day: 08:00 start, a 12:00 to 12:30 break, 17:00 end.
        serverHolds("eventlog", "{eventtype:startday,eventnotes:'',eventtime:'" + day + " 08:00:00'}",
                "{eventtype:breakstart,eventnotes:'',eventtime:'" + day + " 12:00:00'}",
                "{eventtype:breakend,eventnotes:'',eventtime:'" + day + " 12:30:00'}",
                "{eventtype:endday,eventnotes:'',eventtime:'" + day + " 17:00:00'}");
        start();
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        home.findViewById(R.id.event_stat_icon).performClick();
        EventStatisticsActivity events = follow(EventStatisticsActivity.class);

        // today: nothing, and no next day
        assertEquals("Today", text(events, R.id.date_text));
        assertEquals(View.VISIBLE, events.findViewById(R.id.no_records_events).getVisibility());
        assertEquals(View.INVISIBLE, events.findViewById(R.id.next_date).getVisibility());

        events.findViewById(R.id.previous_date).performClick();
        assertEquals("Yesterday", text(events, R.id.date_text));
        // 17:00 minus 08:00 gives 9 h total; the break is 30 min, so the effective time is 9 h
        // minus 30 min, 8 h 30 m.
        assertEquals("09:00:00", text(events, R.id.total_time));
        assertEquals("0h 30m 0s", text(events, R.id.break_time));
        assertEquals("8h 30m 0s", text(events, R.id.effective_time));
        assertEquals(View.VISIBLE, events.findViewById(R.id.event_stat_chart).getVisibility());
        ListView list = events.findViewById(R.id.view);
        // Header views count in the adapter, so they are subtracted to leave the four events.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position header+1 is the second event, so the rows run in time order and breakstart
        // shows as "Break started".
        assertEquals("Break started", text(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list), R.id.event_description));

        events.findViewById(R.id.next_date).performClick();
        assertEquals("Today", text(events, R.id.date_text));
        assertEquals(View.GONE, events.findViewById(R.id.event_stat_chart).getVisibility());
    }

    @Test
    public void aPastDayWithOnlyItsStartOrOnlyItsFinishShowsNoTime() throws Exception {
        // The start is yesterday and the end the day before, so neither day has both.
        serverHolds("eventlog", "{eventtype:startday,eventnotes:'',eventtime:'" + day(-1) + " 08:00:00'}",
                "{eventtype:endday,eventnotes:'',eventtime:'" + day(-2) + " 17:00:00'}");
        start();
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        home.findViewById(R.id.event_stat_icon).performClick();
        EventStatisticsActivity events = follow(EventStatisticsActivity.class);

        // The first pass shows yesterday with only its start, the second two days ago with only
        // its end.
        for (int back = 1; back <= 2; back++) {
            events.findViewById(R.id.previous_date).performClick();
            assertEquals("00:00:00", text(events, R.id.total_time));
            assertEquals(View.GONE, events.findViewById(R.id.event_stat_chart).getVisibility());
        }
    }
}
