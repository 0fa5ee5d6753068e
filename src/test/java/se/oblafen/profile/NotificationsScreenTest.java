/*
 * Checks the notifications list opened from the profile header's bell. Reminders are fired through
 * the alarm receivers with the ReminderFiresTest helpers and are listed ten at a time, with a
 * "more" control on an extra row. Each row shows its reminder's text, icon and relative time plus
 * an unread sign, and tapping a row marks that log read in the database. Rows are built straight
 * from the list adapter, so what is checked is the adapter's current state.
 */
package se.oblafen.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.localpush.ReminderFiresTest;
import se.oblafen.localpush.ScheduleReminderForMood;
import se.oblafen.localpush.ScheduleReminderReceiver;
import se.oblafen.model.ReminderLog;

public class NotificationsScreenTest extends Harness {

    /** Eleven fired reminders (one of them mood), seen from the header's bell. */
    @Test
    public void tenAtATimeLoadMoreAndMarkRead() throws Exception {
        // One sales alarm and one mood alarm fire, and the captured sales intent is sent nine more
        // times: 10 sales plus 1 mood makes 11 logs. Idling the main looper lets every receiver
        // finish writing.
        ReminderFiresTest.remindersAtThisMinute(app);
        Intent sales = ReminderFiresTest.fireAlarmOf(app, ScheduleReminderReceiver.class);
        ReminderFiresTest.fireAlarmOf(app, ScheduleReminderForMood.class);
        for (int i = 0; i < 9; i++) app.sendBroadcast(sales);
        shadowOf(Looper.getMainLooper()).idle();

        ProfileBaseActivity profile = Robolectric.buildActivity(ProfileBaseActivity.class).setup().get();
        profile.findViewById(R.id.home_notification_btn).performClick();
        ListView list = follow(NotificationsScreen.class).findViewById(R.id.notifications_list);
        // The first page holds 11 rows: ten logs plus the "more" row at index 10.
        assertEquals(11, list.getAdapter().getCount());
        int moods = checkRows(list, 10);
        View more = row(list, 10).findViewById(R.id.pager_dots);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the last page holds the one log left
        assertEquals(1, list.getAdapter().getCount());
        moods += checkRows(list, 1);
        // Across both pages exactly one row is the mood reminder.
        assertEquals(1, moods);

        row(list, 0).findViewById(R.id.root_layout).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.read_sign).getVisibility());
        int read = 0;
        // getIsread is summed over user "7"'s logs, so the total counts the read ones and must be
        // just the tapped log.
        for (ReminderLog log : DBHelper.getInstance(app).getReminderLogs("7")) read += log.getIsread();
        assertEquals(1, read);
    }

    /** Checks the first rows of the page as unread fired reminders; returns how many are mood ones. */
    private int checkRows(ListView list, int count) {
        int moods = 0;
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            String text = ((TextView) row.findViewById(R.id.notification_text)).getText().toString();
            // getCreatedFromResId gives the drawable resource the icon was loaded from, which
            // separates the mood icon from the metrics icon.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.notify_icon)).getDrawable()).getCreatedFromResId();
            if (text.equals(app.getString(R.string.how_is_your_mood_now))) {
                moods++;
                assertEquals(R.drawable.ic_mood, icon);
            } else {
                assertEquals(app.getString(R.string.its_time_to_set_sales_data_for_today), text);
                assertEquals(R.drawable.ic_metrics, icon);
            }
            // "Just Now" appears because every reminder fired within the same minute as the check.
            assertEquals("Just Now", ((TextView) row.findViewById(R.id.times_ago)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.read_sign).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.pager_dots).getVisibility());
        }
        return moods;
    }

    private static View row(ListView list, int position) {
        // A new row is built with no view to recycle, so it shows the adapter's state at call
        // time; that is how row 0 reads as read after its tap.
        return list.getAdapter().getView(position, null, list);
    }
}
