/*
 * Checks local reminders from setting them to their firing. remindersAtThisMinute adds a sales and
 * a mood reminder on the reminder screen and confirms each time dialog at the minute it opens
 * with, which schedules their alarms. fireAlarmOf then finds the alarm whose trigger is the
 * current whole minute and broadcasts its intent to the receiver. The first test follows each
 * notification to the screen it opens and checks the logs; the second deletes the reminder in row
 * 1 first. Both need the minute not to turn between scheduling and firing.
 */
package se.oblafen.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import se.oblafen.Harness;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.model.ReminderLog;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.utils.PrefManager;

public class ReminderFiresTest extends Harness {

    /** Sets a sales and a mood reminder to the current minute, then sends what each alarm would send. */
    @Test
    public void remindersPostNotificationsThatOpenTheSalesPanelAndTheMoodForm() throws Exception {
        remindersAtThisMinute(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Class<?> receiver : new Class<?>[] {ScheduleReminderReceiver.class, ScheduleReminderForMood.class}) {
            fireAlarmOf(app, receiver);
            // the notification id is the second it fires in, so take each one before the next fires
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // Clearing what was posted keeps get(0) on the next alarm's notification in the next
            // pass.
            nm.cancelAll();
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Sending the content intent starts the activity it wraps, which follow then takes up.
            n.contentIntent.send();
            // The expected screen is chosen by the text: the sales text leads to home, and any
            // other text must be the mood question.
            if (text.equals(app.getString(R.string.its_time_to_set_sales_data_for_today))) {
                HomeStatisticsActivity home = follow(HomeStatisticsActivity.class);
                assertEquals(View.VISIBLE, home.findViewById(R.id.revealView).getVisibility());
                // the panel's OK closes it
                assertEquals(View.VISIBLE, home.findViewById(R.id.btn_add).getVisibility());
                assertEquals(View.VISIBLE, home.findViewById(R.id.tv_ok).getVisibility());
            } else {
                assertEquals(app.getString(R.string.how_is_your_mood_now), text);
                MoodStatisticsActivity mood = follow(MoodStatisticsActivity.class);
                assertEquals(View.VISIBLE, mood.findViewById(R.id.set_mood_layout).getVisibility());
            }
        }
        // Reminder logs of user 7: one for each fired reminder, both unread, so their isread flags
        // add up to 0, and each of a different type.
        List<ReminderLog> logs = DBHelper.getInstance(app).getReminderLogs("7");
        assertEquals(2, logs.size());
        assertEquals(0, logs.get(0).getIsread() + logs.get(1).getIsread());
        assertTrue(!logs.get(0).getReminderType().equals(logs.get(1).getReminderType()));
    }

    /** Deleting keeps the alarm; when it goes off, the inactive reminder posts nothing and logs nothing. */
    @Test
    public void deletedReminderStaysSilent() throws Exception {
        RecyclerView list = remindersAtThisMinute(app);
        list.getChildAt(1).findViewById(R.id.delete_reminder_tv).performClick();
        // Idling lets the delete's queued work run before the alarms go off.
        shadowOf(Looper.getMainLooper()).idle();
        // The deleted reminder's alarm must still be scheduled; otherwise fireAlarmOf throws.
        fireAlarmOf(app, ScheduleReminderReceiver.class);
        fireAlarmOf(app, ScheduleReminderForMood.class);

        // Its receiver ran but logged nothing, so only the other reminder's log, of type "2", is
        // left.
        assertEquals(1, DBHelper.getInstance(app).getReminderLogs("7").size());
        assertEquals("2", DBHelper.getInstance(app).getReminderLogs("7").get(0).getReminderType());
    }

    /** Adds a sales and a mood reminder and sets each, in the time dialog, to the minute it opens at: now. */
    public static RecyclerView remindersAtThisMinute(Context app) throws InterruptedException {
        PrefManager.saveStringPreferences(app, "user_id", "7");
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(200);
        NotificationReminderActivity screen = Robolectric.buildActivity(NotificationReminderActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.reminder_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // The row indexes assume each add puts a new row right under its header: row 0's add makes
        // row 1, the second header moves to row 2, and its add makes row 3.
        list.getChildAt(0).findViewById(R.id.add_reminders_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).findViewById(R.id.add_reminders_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming each dialog with its positive button keeps the time it opened at, the current
        // minute.
        for (int row : new int[] {1, 3}) {
            list.getChildAt(row).findViewById(R.id.set_time).performClick();
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Sends what the receiver's alarm set to this minute would send, and returns it. */
    public static Intent fireAlarmOf(Context app, Class<?> receiver) {
        // The sought trigger is the start of this minute: at 10:42:17.300 it is 10:42:00.000, in
        // epoch ms.
        Calendar minute = Calendar.getInstance();
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // The intent the alarm's PendingIntent wraps; broadcasting it stands in for the alarm
            // going off.
            Intent sent = shadowOf(alarm.operation).getSavedIntent();
            if (alarm.triggerAtTime == minute.getTimeInMillis() && sent.getComponent().getClassName().equals(receiver.getName())) {
                app.sendBroadcast(sent);
                shadowOf(Looper.getMainLooper()).idle();
                return sent;
            }
        }
        // Reached when no alarm matches, e.g. when the minute turned over since scheduling.
        throw new AssertionError("no alarm of " + receiver.getSimpleName() + " at this minute");
    }
}
