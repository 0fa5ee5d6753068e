/*
 * Drives the reminder settings screen from the profile list: it adds a sales and a mood reminder,
 * switches the sales one to a random hour and the mood one to picked times, then swipes the sales
 * row open and deletes it. After each step it checks the stored rows, the row texts and the daily
 * alarms set for each receiver. The helper row idles the main looper before reading a child, so
 * queued list updates run first. The helper stored reads user "7"'s settings by type, and alarms
 * and today turn stored seconds of the day into today's trigger instants to compare.
 */
package se.oblafen.profile.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.model.ReminderSetting;
import se.oblafen.profile.ProfileBaseActivity;
import se.oblafen.swipereveallayout.SwipeRevealLayout;
import se.oblafen.utils.PrefManager;

public class ReminderSettingsTest extends Harness {

    @Test
    public void addRandomSetTimeAndSwipeDelete() {
        // The helper stored() reads settings for this same user id "7", so the two must match.
        PrefManager.saveStringPreferences(app, "user_id", "7");
        ProfileBaseActivity profile = Robolectric.buildActivity(ProfileBaseActivity.class).setup().get();
        // The profile list only has children once the looper has run its layout; without this,
        // getChildAt(2) returns null.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) profile.findViewById(R.id.profile_list)).getChildAt(2).findViewById(R.id.profile_setting).performClick();
        // The click on the third profile row opens NotificationReminderActivity, whose reminder
        // list the rest of the test works on.
        RecyclerView list = follow(NotificationReminderActivity.class).findViewById(R.id.reminder_rv);

        // sales first, mood second, as each add rebuilds the list
        row(list, 0).findViewById(R.id.add_reminders_iv).performClick();
        // After the first add, the sales reminder sits at row 1 and the mood header moves to row
        // 2. The mood reminder then lands at row 3, the index used below.
        row(list, 2).findViewById(R.id.add_reminders_iv).performClick();
        // Type 1 is sales and type 2 is mood, as the receivers checked next show; every new
        // reminder starts as random (israndom 1).
        ReminderSetting sales = stored(1).get(0), mood = stored(2).get(0);
        assertEquals(1, sales.getIsrandom());
        assertEquals(1, mood.getIsrandom());
        // The alarm must fire at the stored time today, for example 36000 s gives 10:00:00.000
        // today.
        assertTrue(alarms("ScheduleReminderReceiver").contains(today(sales.getReminderTime())));
        assertTrue(alarms("ScheduleReminderForMood").contains(today(mood.getReminderTime())));

        row(list, 1).findViewById(R.id.random).performClick();
        sales = stored(1).get(0);
        // A random pick lands on a whole hour: 39600 (11:00) passes, while 39660 (11:01) fails.
        assertEquals(0, sales.getReminderTime() % 3600);
        assertTrue(alarms("ScheduleReminderReceiver").contains(today(sales.getReminderTime())));

        row(list, 3).findViewById(R.id.set_time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 14:05 must store 14*3600+5*60 = 50700 seconds and clear the random flag.
        dialog.updateTime(14, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mood = stored(2).get(0);
        assertEquals(0, mood.getIsrandom());
        assertEquals(14 * 3600 + 5 * 60, mood.getReminderTime());
        assertEquals("02:05 PM", ((TextView) row(list, 3).findViewById(R.id.set_time)).getText().toString());
        assertTrue(alarms("ScheduleReminderForMood").contains(today(mood.getReminderTime())));
        row(list, 3).findViewById(R.id.set_time).performClick();
        dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 0 checks the midnight edge: it is stored as 300 s and shown as "12:05 AM", not
        // "00:05 AM".
        dialog.updateTime(0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(5 * 60, stored(2).get(0).getReminderTime());
        assertEquals("12:05 AM", ((TextView) row(list, 3).findViewById(R.id.set_time)).getText().toString());

        SwipeRevealLayout swiped = row(list, 1).findViewById(R.id.swipe_layout);
        // The delete action can only be clicked once the layout reports itself opened.
        swipeLeft(swiped);
        assertTrue(swiped.isOpened());
        row(list, 1).findViewById(R.id.delete_reminder_tv).performClick();
        // With the only sales reminder gone, row 1 is now the mood header, the list drops from 4
        // to 3 rows, and the mood reminder moves to row 2 with its time kept.
        assertEquals(app.getString(R.string.receive_mood_notifications), ((TextView) row(list, 1).findViewById(R.id.receive_notifications_tv)).getText().toString());
        assertEquals(3, list.getChildCount());
        assertEquals("12:05 AM", ((TextView) row(list, 2).findViewById(R.id.set_time)).getText().toString());
        assertEquals(0, stored(1).size());
        // The count covers the whole table, not just user 7's rows.
        assertEquals(2, DBHelper.getInstance(app).rowCountReminderSettingTable());
    }

    @Test
    public void eachReminderHasItsOwnAlarm() {
        PrefManager.saveStringPreferences(app, "user_id", "7");
        RecyclerView list = Robolectric.buildActivity(NotificationReminderActivity.class).setup().get().findViewById(R.id.reminder_rv);
        // the sales header is first
        row(list, 0).findViewById(R.id.add_reminders_iv).performClick();
        row(list, 0).findViewById(R.id.add_reminders_iv).performClick();
        // Two adds under the same header must leave two alarms, so a second reminder does not
        // replace the first one's alarm.
        assertEquals(2, alarms("ScheduleReminderReceiver").size());
    }

    private View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    /**
     * The data comes straight from the database, not from the screen, so the asserts check what
     * was stored.
     */
    private ArrayList<ReminderSetting> stored(int type) {
        return DBHelper.getInstance(app).getSalesReminderSettingsData(type, "7");
    }

    /** The times of the daily alarms that the receiver gets. */
    private List<Long> alarms(String receiver) {
        List<Long> times = new ArrayList<>();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // The match is on the end of the class name, so the short receiver name matches its
            // full name.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith(receiver)) {
                // Every alarm for the receiver must repeat every 86,400,000 ms (24 h); any other
                // interval fails the test.
                assertEquals(86_400_000L, alarm.interval);
                times.add(alarm.triggerAtTime);
            }
        }
        return times;
    }

    private static long today(long secondsOfDay) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // This adds the offset to local midnight, for example 300 s gives midnight plus 300000 ms.
        return c.getTimeInMillis() + secondsOfDay * 1000;
    }

    /** A finger drags the row to the left past half of its Delete action. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The touch starts 20 px inside the right edge, halfway down the row.
        float x = row.getWidth() - 20, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px, 10 ms apart, then the up event at x-300, give a 300 px leftward
            // drag over 110 ms.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Idling runs the main-thread work queued by the release before isOpened is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
