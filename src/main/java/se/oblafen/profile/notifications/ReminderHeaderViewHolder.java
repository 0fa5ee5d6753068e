/*
 * The header row of a reminder section. Its label depends on the setting's type, and its add icon
 * calls the activity's sales or mood add method. Those methods append a new reminder to their
 * section and refresh the shared list the adapter displays.
 */
package se.oblafen.profile.notifications;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import se.oblafen.R;
import se.oblafen.model.ReminderSetting;
import se.oblafen.utils.CircularTextView;

public class ReminderHeaderViewHolder extends RecyclerView.ViewHolder  {

    public ImageView mAddReminders;
    public CircularTextView mReceiveNotifications;

    public ReminderHeaderViewHolder(View itemView) {
        super(itemView);

        mReceiveNotifications =  itemView.findViewById(R.id.receive_notifications_tv);
        mAddReminders =  itemView.findViewById(R.id.add_reminders_iv);
        // The add icon is tinted with a fixed colour, set once for each holder.
        int color = Color.parseColor("#04B431");
        mAddReminders.setColorFilter(color);
    }

    public void bindData(final NotificationReminderActivity context, final ReminderSetting reminderSetting) {

        // Any type other than SALES gets the mood label.
        if (reminderSetting.getRemindertype() == NotificationReminderActivity.SALES)
            mReceiveNotifications.setText(context.getResources().getString(R.string.receive_sales_notifications));
        else
            mReceiveNotifications.setText(context.getResources().getString(R.string.receive_mood_notifications));

        // The listener captures this bind's setting and activity, so when a holder is reused for
        // the other section it adds to that section.
        mAddReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Add your notification, either Sales or Mood
                if (reminderSetting.getRemindertype() == NotificationReminderActivity.SALES)
                    context.addSalesReminderToList();
                else
                    context.addMoodReminderToList();
            }
        });
    }
}
