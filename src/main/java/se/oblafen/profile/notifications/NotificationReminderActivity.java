/*
 * Builds the reminder settings screen from two sections, sales then mood, each starting with a
 * header row followed by that user's reminders from the database. onCreate must set the database
 * helper and user id before loading, and must load before initReminder, because setupList gives
 * the adapter the same mReminderSettingsList object rather than a copy. Afterwards, adding or
 * deleting a reminder changes one per-type list, clears and refills the combined list in place
 * from both, and calls notifyDataSetChanged. Each added reminder gets a random time of day, a
 * daily repeating alarm and a database row with a negative id.
 */
package se.oblafen.profile.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import se.oblafen.BaseActivity;
import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.localpush.ScheduleReminderForMood;
import se.oblafen.localpush.ScheduleReminderReceiver;
import se.oblafen.model.ReminderSetting;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;

public class NotificationReminderActivity extends BaseActivity {

    RecyclerView mReminderRecyclerView;

    /**
     * The list the adapter displays. It always holds the sales list's entries followed by the mood
     * list's, so it is rebuilt from those two lists and never edited on its own.
     */
    ArrayList<ReminderSetting> mReminderSettingsList = new ArrayList<>();
    /**
     * Index 0 is the sales header row; the reminders of type SALES follow it.
     */
    ArrayList<ReminderSetting> mSalesReminderSettingsList = new ArrayList<>();
    /**
     * Index 0 is the mood header row; the reminders of type MOOD follow it.
     */
    ArrayList<ReminderSetting> mMoodReminderSettingsList = new ArrayList<>();

    NotificationReminderAdapter mNotificationReminderAdapter;
    private DBHelper mDbHelper;
    /**
     * Type codes stored in ReminderSetting.remindertype and passed to the database query. Header
     * rows carry them too, so their add buttons know which section to grow.
     */
    public static final int SALES = 1;
    public static final int MOOD = 2;

    private Context mContext;
    private String mUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDbHelper = DBHelper.getInstance(mContext);
        // Kept as a string for the database calls. The add methods parse it with Integer.parseInt,
        // which throws NumberFormatException if the preference is missing or not numeric.
        mUserId = PrefManager.getStringPreferences(mContext, "user_id");

        // Sales is appended to the combined list first, so its section sits above mood.
        loadSalesReminderLogFromDB();

        loadMoodReminderLogFromDB();

        setTitle(getResources().getString(R.string.notification_reminder));
        mCurrentTab = BaseTabs.PROFILE;
        changeTabSelection(mCurrentTab);
        mHomeBackBtn.setVisibility(View.VISIBLE);

        mHomeBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This must follow both loads, because the adapter created here shows the combined list as
        // it stands and is only told of later changes through notifyDataSetChanged.
        initReminder();
        mHomeNotifBtn.setVisibility(View.INVISIBLE);
    }

    private void loadSalesReminderLogFromDB() {

        ReminderSetting headerObject = new ReminderSetting();
        headerObject.setHeader(true);
        headerObject.setRemindertype(SALES);
        // The header goes in before the database rows so it stays at index 0. Its SALES type
        // selects the sales label and the sales add action in ReminderHeaderViewHolder.
        mSalesReminderSettingsList.add(headerObject);

        //Get logs from DB
        // add sales data
        ArrayList<ReminderSetting> salesLocalLogs = mDbHelper.getSalesReminderSettingsData(SALES, mUserId);
        mSalesReminderSettingsList.addAll(salesLocalLogs);
        // Copies this section into the combined list before the mood section is appended.
        mReminderSettingsList.addAll(mSalesReminderSettingsList);

    }

    private void loadMoodReminderLogFromDB() {
        //Get logs from DB

        ReminderSetting headerObject = new ReminderSetting();
        headerObject.setHeader(true);
        headerObject.setRemindertype(MOOD);
        // Mood uses the same header-first layout as sales.
        mMoodReminderSettingsList.add(headerObject);

        // add mood data
        ArrayList<ReminderSetting> moodsLocalLogs = mDbHelper.getSalesReminderSettingsData(MOOD, mUserId);
        mMoodReminderSettingsList.addAll(moodsLocalLogs);
        mReminderSettingsList.addAll(mMoodReminderSettingsList);

    }

    private void initReminder() {

        RecyclerView.LayoutManager mManager;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the root is attached through the inherited inflateContainer
        // below.
        View rootView = inflater.inflate(R.layout.activity_notifications_reminder, null, false);

        mReminderRecyclerView = rootView.findViewById(R.id.reminder_rv);

        mManager = new LinearLayoutManager(this);
        mReminderRecyclerView.setLayoutManager(mManager);

        inflateContainer(rootView);

        setupList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Swipe open or closed states live in the adapter's ViewBinderHelper, so they are written
        // to the bundle only once the adapter exists.
        if (mNotificationReminderAdapter != null) {
            mNotificationReminderAdapter.saveStates(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mNotificationReminderAdapter != null) {
            mNotificationReminderAdapter.restoreStates(savedInstanceState);
        }
    }

    private void setupList() {
        mNotificationReminderAdapter = new NotificationReminderAdapter(this, mReminderSettingsList);
        mReminderRecyclerView.setAdapter(mNotificationReminderAdapter);
    }


    public void deleteReminder(ReminderSetting reminderSetting) {

        // Rows are addressed in the database by settingid1, and the flag is set to 0 instead of
        // deleting the row.
        long settingID1 = reminderSetting.getSettingid1();
        String reminderUpdatedOn = SalesAppCalenderUtils.getCurrentTimeLocal();

        DBHelper mDbHelper = DBHelper.getInstance(mContext);
        mDbHelper.updateRemoveReminderSetting(settingID1 + "", 0, reminderUpdatedOn);


        // Any type other than SALES is treated as mood. remove(Object) drops the first entry equal
        // to the given setting.
        if (reminderSetting.getRemindertype() == SALES)
            mSalesReminderSettingsList.remove(reminderSetting);
        else
            mMoodReminderSettingsList.remove(reminderSetting);

        // The combined list is cleared and refilled rather than edited by position. This keeps the
        // sales-then-mood order and keeps the same list object the adapter holds.
        mReminderSettingsList.clear();
        mReminderSettingsList.addAll(mSalesReminderSettingsList);
        mReminderSettingsList.addAll(mMoodReminderSettingsList);

        mNotificationReminderAdapter.notifyDataSetChanged();
    }

    //Reminder Header
    public void addSalesReminderToList() {

        // The combined list is emptied first and refilled below after the new row joins the sales
        // list.
        mReminderSettingsList.clear();

        ReminderSetting reminderSetting = null;

        DBHelper mDbHelper = DBHelper.getInstance(mContext);
        // Locally added settings get negative ids
        long reminderSettingId = (mDbHelper.rowCountReminderSettingTable() + 1) * -1L;
        // This equals the sales list size, which includes the header. With a header and two
        // reminders the new one gets count 3, matching its 1-based place among the reminders.
        int count = mSalesReminderSettingsList.size() - 1 + 1;


        // A new setting has no update time yet, so it is stored as an empty string.
        String reminderUpdatedOn = "";
        String reminderAddedOn = SalesAppCalenderUtils.getCurrentTimeLocal();

        //Insert Reminder Settings

        reminderSetting = new ReminderSetting();

        reminderSetting.setRemindersettingid(reminderSettingId);
        reminderSetting.setUserid(Integer.parseInt(mUserId));
        reminderSetting.setReminderfrequency(0);
        reminderSetting.setRemindertype(SALES);

        reminderSetting.setIsactive(1);
        reminderSetting.setIssynced(0);
        reminderSetting.setAddedon(reminderAddedOn);
        reminderSetting.setUpdatedon(reminderUpdatedOn);
        reminderSetting.setIsrandom(1);//for "1"true "0"false;
        reminderSetting.setCount(count);
        reminderSetting.setSettingid1(reminderSettingId);
        // The same seconds-since-midnight value is used for the alarm, the in-memory setting and
        // the database row, so all three agree.
        long randomReminderTime = getRandomReminderTime();
        reminderSetting.setReminderTime(randomReminderTime);
        // The request code is a random int from 0 up to Integer.MAX_VALUE and is not stored on the
        // setting. With FLAG_UPDATE_CURRENT, a repeated code would replace the earlier alarm's
        // PendingIntent.
        scheduleNotificationForSales((int) (Math.random() * Integer.MAX_VALUE),randomReminderTime);
        // The arguments mirror the setters above in the same order, and the negative id is passed
        // both as remindersettingid and as settingid1.
        mDbHelper.insertReminderSettingData(reminderSettingId, mUserId, 0, SALES, 1, 0, reminderAddedOn, reminderUpdatedOn, 1, randomReminderTime, reminderSettingId);


        // The new reminder goes at the end of its section, and both sections are copied back into
        // the cleared combined list.
        mSalesReminderSettingsList.add(reminderSetting);
        mReminderSettingsList.addAll(mSalesReminderSettingsList);
        mReminderSettingsList.addAll(mMoodReminderSettingsList);

        mNotificationReminderAdapter.notifyDataSetChanged();
    }

    //Reminder Header
    public void addMoodReminderToList() {

        // Follows addSalesReminderToList step for step, but uses the MOOD type, the mood list and
        // the ScheduleReminderForMood receiver.
        mReminderSettingsList.clear();

        ReminderSetting reminderSetting = null;

        DBHelper mDbHelper = DBHelper.getInstance(mContext);
        String reminderUpdatedOn = "";
        // Locally added settings get negative ids
        long reminderSettingId = (mDbHelper.rowCountReminderSettingTable() + 1) * -1L;
        String reminderAddedOn = SalesAppCalenderUtils.getCurrentTimeLocal();
        // Equals the mood list size including its header, so a header plus one reminder makes the
        // new one number 2.
        int count = mMoodReminderSettingsList.size() - 1 + 1;

        reminderSetting = new ReminderSetting();

        reminderSetting.setRemindersettingid(reminderSettingId);
        reminderSetting.setUserid(Integer.parseInt(mUserId));
        reminderSetting.setReminderfrequency(0);
        reminderSetting.setRemindertype(MOOD);

        reminderSetting.setIsactive(1);
        reminderSetting.setIssynced(0);
        reminderSetting.setAddedon(reminderAddedOn);
        reminderSetting.setUpdatedon(reminderUpdatedOn);
        reminderSetting.setIsrandom(1);//for "1"true "0"false;
        reminderSetting.setCount(count);
        reminderSetting.setSettingid1(reminderSettingId);
        long randomReminderTime = getRandomReminderTime();
        reminderSetting.setReminderTime(randomReminderTime);
        scheduleNotificationForMood((int) (Math.random() * Integer.MAX_VALUE),randomReminderTime);
        mDbHelper.insertReminderSettingData(reminderSettingId, mUserId, 0, MOOD, 1, 0, reminderAddedOn, reminderUpdatedOn, 1, randomReminderTime, reminderSettingId);

        mMoodReminderSettingsList.add(reminderSetting);
        mReminderSettingsList.addAll(mSalesReminderSettingsList);
        mReminderSettingsList.addAll(mMoodReminderSettingsList);

        mNotificationReminderAdapter.notifyDataSetChanged();
    }

    /**
     * @return a random time of day in seconds since midnight
     */
    private long getRandomReminderTime() {
        int rHourTime = SalesAppUtils.randInt(0, 23);
        int rMinTime = SalesAppUtils.randInt(0, 60);
        // For example, hour 7 and minute 30 give 25200 + 1800 = 27000 seconds.
        long seconds = (rHourTime * 60 * 60) + (rMinTime * 60);
        return seconds;
    }

    public void scheduleNotificationForSales(int notificationId, long timeInSeconds) {
        Intent alarmIntent = new Intent(this, ScheduleReminderReceiver.class);

        Log.d("reminder time setting",""+timeInSeconds);
        // The seconds are turned into milliseconds, split into hour, minute and second strings,
        // and joined with today's local date. The result is parsed back to epoch milliseconds in
        // the next lines.
        String[] hms = SalesAppUtils.convertMStoHMS(timeInSeconds*1000);
        String currentDateLocal = SalesAppCalenderUtils.getCurrentDateLocal();
        String timeInFormat = currentDateLocal+" "+ hms[0] + ":" + hms[1] + ":" + hms[2];
        Log.d("reminder time",""+timeInFormat);
        long localTimeMiliSec = SalesAppCalenderUtils.convertDateToMs(timeInFormat);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, notificationId, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Fires daily from the computed instant today with RTC_WAKEUP, which wakes the device. If
        // that instant has already passed, AlarmManager fires the first alarm straight away.
        am.setRepeating(AlarmManager.RTC_WAKEUP, localTimeMiliSec, AlarmManager.INTERVAL_DAY, contentIntent);
        Log.d("sales notify", "" + notificationId);
    }

    public void scheduleNotificationForMood(int notificationId, long timeInSeconds) {
        // Builds the same daily alarm as scheduleNotificationForSales, but the broadcast targets
        // ScheduleReminderForMood and nothing is logged before scheduling.
        Intent alarmIntent = new Intent(this, ScheduleReminderForMood.class);
        String[] hms = SalesAppUtils.convertMStoHMS(timeInSeconds*1000);
        String currentDateLocal = SalesAppCalenderUtils.getCurrentDateLocal();
        String timeInFormat = currentDateLocal+" "+ hms[0] + ":" + hms[1] + ":" + hms[2];
        long localTimeMiliSec = SalesAppCalenderUtils.convertDateToMs(timeInFormat);

        PendingIntent contentIntent = PendingIntent.getBroadcast(this, notificationId, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, localTimeMiliSec, AlarmManager.INTERVAL_DAY, contentIntent);
        Log.d("mood notify",""+notificationId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the app's own enter and leave animations after the default back handling has
        // finished the activity.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }
}
