/*
 * A ListView adapter that shows each reminder with its number and a choice between random timing
 * and a fixed time. Tapping "random" stores random mode with time 0. Tapping "set time" opens a
 * 12-hour time picker, and the chosen time is stored as seconds since midnight. Both choices are
 * written to the database through updateReminderSettingForTime and also set on the list item, so a
 * later getView for that position shows the same state.
 */
package se.oblafen.profile.notifications;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.model.ReminderSetting;
import se.oblafen.utils.CircularTextView;

public class ReminderAdapter extends BaseAdapter {
    /**
     * The time the picker opens at; it is reset to the current time on each tap.
     */
    private int mHour;
    private int mMinute;
    /**
     * Read and changed in place by the click handlers below.
     */
    ArrayList<ReminderSetting> salesRemindersArrayList;
    LayoutInflater inflater;
    private Context mContext;
    private DBHelper dbHelper;

    public ReminderAdapter(Context context,  ArrayList<ReminderSetting> reminderArray) {
        this.mContext = context;
        this.salesRemindersArrayList = reminderArray;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbHelper = DBHelper.getInstance(mContext);
    }


    @Override
    public int getCount() {
        return salesRemindersArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return salesRemindersArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, and any position modulo 1 is 0.
        return position % 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row caches its three views in a ViewHolder stored as the view's tag, and a
        // recycled row reads them back.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.notification_reminder_list_item_dummy, parent, false);

            holder.reminder_number = (CircularTextView) convertView.findViewById(R.id.reminder_number);
            holder.random = (TextView) convertView.findViewById(R.id.random);
            holder.set_time = (TextView) convertView.findViewById(R.id.set_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         final int count = salesRemindersArrayList.get(position).getCount();
         final int isRandom = salesRemindersArrayList.get(position).getIsrandom();//for "1"true "0"false;

        // For example, a count of 3 is shown as "#3. ".
        holder.reminder_number.setText("#" + count + ". ");
        // An isRandom of 1 highlights the random chip and shows the plain set-time label. Any
        // other value highlights set_time and shows the stored time.
        if (isRandom == 1) {
            holder.random.setBackgroundResource(R.drawable.reminder_on_bg);
            holder.set_time.setBackgroundResource(R.drawable.transparent_bg);
            holder.random.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
            holder.set_time.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.set_time.setText(mContext.getResources().getString(R.string.set_time));
        } else {
            holder.random.setBackgroundResource(R.drawable.transparent_bg);
            holder.set_time.setBackgroundResource(R.drawable.reminder_on_bg);
            holder.random.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.set_time.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
            // A recycled row shows this reminder's own time, as picked below.
            long time = salesRemindersArrayList.get(position).getReminderTime();
            // Converts seconds since midnight to a 12-hour clock. For example, 49500 gives 13 % 12
            // = 1 and 45 minutes, so "01:45 PM". 0 gives hour 0, shown as 12, so "12:00 AM". 43200
            // gives "12:00 PM", because anything from 12 * 3600 up is PM.
            int hour = (int) (time / 3600) % 12;
            holder.set_time.setText(String.format("%02d:%02d", hour == 0 ? 12 : hour, time / 60 % 60) + (time < 12 * 3600 ? " AM" : " PM"));
        }

        // Listeners are attached again on every bind, so they use this bind's position and holder
        // even when the view is recycled.
        holder.random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long reminderSettingId = salesRemindersArrayList.get(position).getRemindersettingid();
                holder.random.setBackgroundResource(R.drawable.reminder_on_bg);
                holder.set_time.setBackgroundResource(R.drawable.transparent_bg);
                holder.random.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                holder.set_time.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.set_time.setText(mContext.getResources().getString(R.string.set_time));

                // The database row is found by remindersettingid. Random mode is stored as flag 1
                // with time 0, in the database and on the item alike.
                dbHelper.updateReminderSettingForTime(reminderSettingId + "", 1, 0L);
                salesRemindersArrayList.get(position).setIsrandom(1);
                salesRemindersArrayList.get(position).setReminderTime(0L);
            }
        });



        holder.set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chips switch before the dialog opens, but the label, database and item
                // change only in onTimeSet.
                holder.random.setBackgroundResource(R.drawable.transparent_bg);
                holder.set_time.setBackgroundResource(R.drawable.reminder_on_bg);
                holder.random.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.set_time.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));

                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // The picker opens at the current time, and the final false argument puts it in
                // 12-hour mode.
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                long reminderSettingId = salesRemindersArrayList.get(position).getRemindersettingid();
                                String format = "AM";
                                int actualHour = hourOfDay;

                                // Converts the picker's 24-hour value for display. For example, 0
                                // shows as 12 AM, 12 as 12 PM and 15 as 03 PM.
                                if (hourOfDay >= 12) {
                                    format = "PM";
                                    actualHour = hourOfDay - 12;
                                }
                                if (actualHour == 0)
                                    actualHour = 12;
                                String timeinFormat = String.format("%02d:%02d", actualHour, minute);
                                holder.set_time.setText(timeinFormat + " " + format);
                                // The stored value uses the 24-hour hour, so 15:05 becomes 54000 +
                                // 300 = 54300 seconds, which the getView formatting turns back
                                // into "03:05 PM".
                                long timeInSeconds = (hourOfDay * 60 * 60) + (minute * 60);
                                dbHelper.updateReminderSettingForTime(reminderSettingId + "", 0, timeInSeconds);
                                salesRemindersArrayList.get(position).setIsrandom(0);
                                salesRemindersArrayList.get(position).setReminderTime(timeInSeconds);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });


        return convertView;
    }



    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        CircularTextView reminder_number;
        TextView random;
        TextView set_time;
    }

}
