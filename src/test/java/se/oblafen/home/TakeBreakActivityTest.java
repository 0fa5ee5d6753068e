/*
 * Drives the break screen through its UI and reads back what it saved. Each test starts a fresh
 * install with the shared start step, starts the day on home, and taps through to the break
 * screen. It then picks a date and start and end times on the wheel pickers, saves, and queries
 * the eventlog table. openFromHome must come first because the break screen is reached only as the
 * activity home starts.
 */
package se.oblafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;

import se.oblafen.R;

public class TakeBreakActivityTest extends SalesSteps {

    @Test
    public void anAfternoonBreakIsSavedAtThePickedTimes() {
        TakeBreakActivity takeBreak = openFromHome();

        // yesterday, 14:30 to 15:15
        pickYesterday(takeBreak);
        takeBreak.findViewById(R.id.start_date).performClick();
        turn((SingleDateAndTimePicker) takeBreak.findViewById(R.id.start_time_picker), 0, 14, 30);
        takeBreak.findViewById(R.id.end_date).performClick();
        turn((SingleDateAndTimePicker) takeBreak.findViewById(R.id.end_time_picker), 0, 15, 15);
        assertEquals("02:30 PM", text(takeBreak, R.id.txt_start_time));
        assertEquals("03:15 PM", text(takeBreak, R.id.txt_end_time));
        takeBreak.findViewById(R.id.save_event_log).performClick();

        // the break's two events, and that past day's start and end
        String day = day(-1);
        // Rows read as type|time in ms|total break ms. The type 3 row carries the break's length:
        // 15:15 minus 14:30 is 45 minutes, and 45 × 60000 = 2700000 ms. The like filter on the day
        // prefix keeps rows of other days out of the list.
        assertEquals(Arrays.asList("2|" + ms(day + " 14:30:00") + "|0", "3|" + ms(day + " 15:15:00") + "|2700000",
                        "0|" + ms(day + " 00:00:00") + "|0", "1|" + ms(day + " 23:59:59") + "|0"),
                stored("select event_type, event_log_time_in_ms, total_break_time from eventlog where event_time like ?", day + "%"));
        assertTrue(takeBreak.isFinishing());
    }

    @Test
    public void aStartPickedAloneThenTheDateSavesTheShownBreak() {
        TakeBreakActivity takeBreak = openFromHome();

        // 16:10, the end follows to 17:10, then the day before
        takeBreak.findViewById(R.id.start_date).performClick();
        turn((SingleDateAndTimePicker) takeBreak.findViewById(R.id.start_time_picker), 0, 16, 10);
        // Only the start was turned, yet the end shows 17:10: the end follows the start by one
        // hour and is shown in 12-hour form.
        assertEquals("05:10 PM", text(takeBreak, R.id.txt_end_time));
        // The date is picked after the times, and the saved rows still carry yesterday, so the
        // date is applied to times already chosen.
        pickYesterday(takeBreak);
        takeBreak.findViewById(R.id.save_event_log).performClick();

        String day = day(-1);
        // 3600000 ms is the one hour between 16:10 and 17:10 (60 × 60000).
        assertEquals(Arrays.asList("2|" + ms(day + " 16:10:00") + "|0", "3|" + ms(day + " 17:10:00") + "|3600000"),
                stored("select event_type, event_log_time_in_ms, total_break_time from eventlog where event_type in ('2', '3')"));
    }

    /** The first run's home, its day started, opens the break screen. */
    private TakeBreakActivity openFromHome() {
        // start() returns only once the timestamp preference is set, so the first fetch has
        // finished before home is built.
        start();
        HomeStatisticsActivity home = Robolectric.buildActivity(HomeStatisticsActivity.class).setup().get();
        home.findViewById(R.id.start_initial_day).performClick();
        home.findViewById(R.id.take_break_empty_score).performClick();
        return follow(TakeBreakActivity.class);
    }

    private static void pickYesterday(TakeBreakActivity takeBreak) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The date picker is used after tapping now_date; updateDate takes the zero-based month
        // that Calendar.MONTH gives.
        takeBreak.findViewById(R.id.now_date).performClick();
        ((DatePicker) takeBreak.findViewById(R.id.now_date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
    }
}
