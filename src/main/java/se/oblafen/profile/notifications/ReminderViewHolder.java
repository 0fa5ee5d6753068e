/*
 * Binds one reminder row: it shows the reminder's number and its stored time of day as a 12-hour
 * label, and highlights either the random or the fixed-time control. It then wires three listeners
 * around the shared ReminderSetting. The random control picks a whole hour, and the time control
 * takes a time from a 12-hour picker. Each of these updates the ReminderSetting in memory, asks
 * the activity to schedule a sales or mood notification by the reminder's type, and writes the
 * time and random flag through DBHelper. The delete control closes an opened swipe row and hands
 * the setting to the activity.
 */
package se.oblafen.profile.notifications;

import android.app.TimePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import java.util.Calendar;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.model.ReminderSetting;
import se.oblafen.swipereveallayout.SwipeRevealLayout;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.SalesAppUtils;

public class ReminderViewHolder extends RecyclerView.ViewHolder{

    CircularTextView mReminderNumber,mRandom,mSetTime,mDeleteReminder;
    FrameLayout mSwipeTopLayout;
    SwipeRevealLayout mSwipeRevealLayout;

    public ReminderViewHolder(View itemView) {
        super(itemView);
        mReminderNumber=(CircularTextView)itemView.findViewById(R.id.reminder_number);
        mRandom=(CircularTextView)itemView.findViewById(R.id.random);
        mSetTime=(CircularTextView)itemView.findViewById(R.id.set_time);
        mDeleteReminder=(CircularTextView)itemView.findViewById(R.id.delete_reminder_tv);
        mSwipeTopLayout=(FrameLayout)itemView.findViewById(R.id.rn_swip_top_view);
        mSwipeRevealLayout=(SwipeRevealLayout)itemView.findViewById(R.id.swipe_layout);
        // The swipe front panel is widened to the full screen width so it covers the whole row
        // until it is swiped aside.
        ViewGroup.LayoutParams layoutParams=mSwipeTopLayout.getLayoutParams();
        layoutParams.width=itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        mSwipeTopLayout.setLayoutParams(layoutParams);
    }

    /**
     * The reminder time is held as seconds of the day, and the random flag decides which control
     * is highlighted. The listeners capture this ReminderSetting, so each rebind replaces them for
     * the new item.
     */
    public void bindData(final NotificationReminderActivity context, final ReminderSetting reminderSetting) {
        final int count=reminderSetting.getCount();
        int israndom=reminderSetting.getIsrandom();
        final int reminderType=reminderSetting.getRemindertype();

        long timeInSec=reminderSetting.getReminderTime();
        // The stored seconds are scaled by 1000 before conversion. Element 0 is parsed as the
        // hour, and element 1 is used unchanged as the minute text.
        String[] timeInMinAndHr= SalesAppUtils.convertMStoHMS(timeInSec*1000);
        int h=Integer.parseInt(timeInMinAndHr[0]);
        String m=timeInMinAndHr[1];

        final String timeHHmm;
        final String amPm;

        // Hour 12 stays 12 PM and hours 13 to 23 lose 12; hour 0 is shown as 12 AM. For example,
        // 52200 s gives hour 14 and is shown as 02:30 PM.
        if(h>=12){
            amPm="PM";
            if(h>12){
                h=h-12;
            }
        }else{
            amPm="AM";
            if(h==0){
                h=12;
            }
        }

        // A single-digit hour is zero-padded, so hour 9 shows as 09. In random mode this label is
        // later replaced by the set_time string.
        if(h<10){
            timeHHmm= "0"+h;
            mSetTime.setText(timeHHmm+":"+m+" "+amPm);
        }else{
            timeHHmm=""+h;
            mSetTime.setText(timeHHmm+":"+m+" "+amPm);
        }

        mReminderNumber.setText("#"+count+". ");

        // Only the value 1 counts as random; any other value highlights the fixed-time control and
        // keeps the clock label.
        if(israndom==1) {
            mRandom.setBackgroundResource(R.drawable.reminder_on_bg);
            mSetTime.setBackgroundResource(R.drawable.transparent_bg);
            mRandom.setTextColor(context.getResources().getColor(R.color.app_theme_color));
            mSetTime.setTextColor(context.getResources().getColor(R.color.white));
            mSetTime.setText(context.getResources().getString(R.string.set_time));
        }else{
            mRandom.setBackgroundResource(R.drawable.transparent_bg);
            mSetTime.setBackgroundResource(R.drawable.reminder_on_bg);
            mRandom.setTextColor(context.getResources().getColor(R.color.white));
            mSetTime.setTextColor(context.getResources().getColor(R.color.app_theme_color));
        }

        mRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting id is read at click time and passed as a string key to the database
                // update.
                long extId=reminderSetting.getSettingid1();

                mRandom.setBackgroundResource(R.drawable.reminder_on_bg);
                mSetTime.setBackgroundResource(R.drawable.transparent_bg);
                mRandom.setTextColor(context.getResources().getColor(R.color.app_theme_color));
                mSetTime.setTextColor(context.getResources().getColor(R.color.white));
                mSetTime.setText(context.getResources().getString(R.string.set_time));

                // Random times are whole hours with zero minutes, stored as seconds: hour 7
                // becomes 25200.
                int rh=SalesAppUtils.randInt(1,23);
                long updatedReminderTime=rh*60*60;
                // Updating the object in memory keeps a later rebind of this row consistent with
                // what was just saved.
                reminderSetting.setIsrandom(1);
                reminderSetting.setReminderTime(updatedReminderTime);

                if(reminderType==NotificationReminderActivity.SALES) {
                    // A new random request code, so this alarm replaces no other reminder's.
                    context.scheduleNotificationForSales((int) (Math.random() * Integer.MAX_VALUE), updatedReminderTime);
                }else
                {
                    context.scheduleNotificationForMood((int) (Math.random() * Integer.MAX_VALUE), updatedReminderTime);
                }

                // Flag 1 records that the stored time came from the random choice.
                DBHelper.getInstance(context).updateReminderSettingForTime(extId+"",1,updatedReminderTime);
            }
        });

        mSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRandom.setBackgroundResource(R.drawable.transparent_bg);
                mSetTime.setBackgroundResource(R.drawable.reminder_on_bg);
                mRandom.setTextColor(context.getResources().getColor(R.color.white));
                mSetTime.setTextColor(context.getResources().getColor(R.color.app_theme_color));

                // The picker opens at the current hour and minute, and the false argument shows it
                // in 12-hour mode.
                Calendar calendar=Calendar.getInstance();
                int hour=calendar.get(Calendar.HOUR_OF_DAY);
                int mins=calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog=new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        long extId=reminderSetting.getSettingid1();

                        String amPm="AM";
                        // hrs keeps the 24-hour value for storage, while h is changed only for the
                        // label. For example, 18:45 is stored as 18*3600 + 45*60 = 67500 s and
                        // shown as 06:45 PM.
                        int hrs=h;
                        if(h>=12){
                            amPm="PM";
                            if(h>12){
                                h=h-12;
                            }
                        }else if(h==0){
                            h=12;
                        }
                        long timeInSeconds=hrs*60*60;
                        long timeInMinutes=m*60;
                        long finalTime=timeInSeconds+timeInMinutes;
                        String time=String.format("%02d:%02d",h,m);
                        mSetTime.setText(time+" "+amPm);
                        reminderSetting.setIsrandom(0);
                        reminderSetting.setReminderTime(finalTime);

                        if(reminderType==NotificationReminderActivity.SALES) {
                            context.scheduleNotificationForSales((int) (Math.random() * Integer.MAX_VALUE), finalTime);
                        }else
                        {
                            context.scheduleNotificationForMood((int) (Math.random() * Integer.MAX_VALUE), finalTime);
                        }

                        // Flag 0 marks the stored time as user-chosen.
                        DBHelper.getInstance(context).updateReminderSettingForTime(extId+"",0,finalTime);
                    }
                },hour,mins,false);
                timePickerDialog.show();
            }
        });

        mDeleteReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An opened row is closed with animation first, so the row is not left revealed
                // when the item goes away.
                if(mSwipeRevealLayout.isOpened()){
                    mSwipeRevealLayout.close(true);
                }
                context.deleteReminder(reminderSetting);
            }
        });



    }
}
