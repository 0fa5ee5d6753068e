/*
 * Posts a reminder to enter today's sales data when the current time matches a saved sales
 * reminder for the signed-in user, and logs each posting. onReceive reads the user id from
 * preferences and builds a back stack of SplashScreen's parent chain plus HomeStatisticsActivity
 * with "open" set to "set_metrics". It then turns the clock into seconds since midnight for
 * DBHelper.checkReminderTimeExists. A match shows the notification and inserts a reminder log row;
 * no match ends the broadcast without either.
 */
package se.oblafen.localpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import se.oblafen.R;
import se.oblafen.SplashScreen;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.home.HomeStatisticsActivity;
import se.oblafen.profile.notifications.NotificationReminderActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;

public class ScheduleReminderReceiver extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    /**
     * Constant title for these notifications; the body text is loaded from resources on every
     * broadcast.
     */
    String pushTitle = "mapt";
    String pushDescription;
    /**
     * Overwritten at the start of each onReceive, like dbHelper and mUserId, so nothing from a
     * previous broadcast is used.
     */
    public int reminderType ;

    private DBHelper dbHelper;

    private String mUserId;

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getIntExtra(NOTIFICATION_ID, 0);
        String currentDateTime = "";


        dbHelper = DBHelper.getInstance(context).open();
        mUserId = PrefManager.getStringPreferences(context,"user_id");
        Intent resultIntent = new Intent(context, HomeStatisticsActivity.class);
        resultIntent.putExtra("open","set_metrics");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashScreen.class);
        stackBuilder.addNextIntent(resultIntent);
        // With request code 0 and FLAG_UPDATE_CURRENT, each sales notification shares one
        // PendingIntent whose extras are refreshed here.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        pushDescription = context.getResources().getString(R.string.its_time_to_set_sales_data_for_today);
        // The sales-data reminder type, for the lookup below and the log row alike.
        reminderType = NotificationReminderActivity.SALES;

        // Time-based id so each notification gets its own slot
        int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        Log.d("sales notify msg",""+pushDescription);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.app_icon);

        // Get calendar set to current date and time
        Calendar c = Calendar.getInstance();

        // Seconds are ignored: 09:05:59 gives 9*3600 + 5*60 = 32700, equal to 09:05:00, so the
        // lookup compares at minute precision.
        int currentHourTime = c.get(Calendar.HOUR_OF_DAY) * 60 *60 + c.get(Calendar.MINUTE) * 60;

        Log.d("currentHourTime ",""+currentHourTime);

        //Check whether the timing is saved as reminder or not
        boolean isNotificationExists = dbHelper.checkReminderTimeExists(currentHourTime, mUserId ,reminderType );

        Log.d("notification exists",""+isNotificationExists);
        if (isNotificationExists){

            Notification notification =
                    mBuilder.setContentTitle(pushTitle)
                            .setContentText(pushDescription)
                            .setTicker(context.getResources().getString(R.string.app_name))
                            .setAutoCancel(true)
                            .setColor(context.getResources ().getColor (R.color.colorPrimary))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(pushDescription))
                            .setSmallIcon(R.drawable.ic_small_notify_white)
                            .setLargeIcon(largeIcon)
                            .setContentIntent(pendingIntent)
                            .build();

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The id is the epoch second, so two postings within the same second share an id and
            // the second one replaces the first.
            notificationManager.notify(notificationId, notification);
            currentDateTime = SalesAppCalenderUtils.getCurrentTimeLocal();

            // Both the string and its millisecond conversion come from the same clock reading, so
            // the two logged times agree.
            long timeInMillis = SalesAppCalenderUtils.convertDateToMs(currentDateTime);

            //Reminder Log table
            long reminderLogRow = dbHelper.rowCountReminderLogTable();
            // The id is the row count plus one, negated: an empty log table gives -1, a table of 9
            // rows gives -10.
            long reminderLogId = (reminderLogRow + 1)*-1;
            dbHelper.insertReminderLogData(reminderLogId,mUserId,pushDescription,reminderType,0,1,
                    0,currentDateTime,"", timeInMillis);

        }

    }

}
