/*
 * Shows the activity's combined reminder list in a RecyclerView: entries flagged as headers get a
 * header holder, and all others get a swipeable reminder row. The list is shared by reference with
 * NotificationReminderActivity, which changes it and then calls notifyDataSetChanged. Swipe open
 * or closed states are tracked in a ViewBinderHelper, and the activity saves and restores them
 * through its instance state.
 */
package se.oblafen.profile.notifications;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.model.ReminderSetting;
import se.oblafen.swipereveallayout.ViewBinderHelper;

public class NotificationReminderAdapter extends RecyclerView.Adapter {

    /**
     * Holds each row's swipe state, keyed by the reminder's settingid1 as a string.
     */
    private final ViewBinderHelper mBinderHelper = new ViewBinderHelper();

    ArrayList<ReminderSetting> mReminderSettingsList;
    NotificationReminderActivity mNRActivity;

    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_HEADER = 1;

    public NotificationReminderAdapter(NotificationReminderActivity nrActivity, ArrayList<ReminderSetting> reminderSettingsList) {
        mNRActivity = nrActivity;
        mReminderSettingsList = reminderSettingsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;

        RecyclerView.ViewHolder viewHolder = null;


        // Any view type other than ITEM_TYPE_NORMAL builds a header holder.
        if (viewType == ITEM_TYPE_NORMAL) {
            mView = LayoutInflater.from(mNRActivity).inflate(R.layout.reminder_notifications_swipe_view, null);
            viewHolder = new ReminderViewHolder(mView);
        } else {
            mView = LayoutInflater.from(mNRActivity).inflate(R.layout.reminder_notification_header_view, null);
            viewHolder = new ReminderHeaderViewHolder(mView);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReminderSetting reminderSetting = mReminderSettingsList.get(position);
        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_NORMAL) {
            // The swipe layout is registered under the reminder's settingid1 before the row data
            // is bound.
            mBinderHelper.bind(((ReminderViewHolder) holder).mSwipeRevealLayout, String.valueOf(reminderSetting.getSettingid1()));
            ((ReminderViewHolder) holder).bindData(mNRActivity, reminderSetting);
        } else if (viewType == ITEM_TYPE_HEADER) {
            ((ReminderHeaderViewHolder) holder).bindData(mNRActivity, reminderSetting);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (mReminderSettingsList == null)
            return 0;

        return mReminderSettingsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header flag decides the view type, so a header can appear at any position.
        if(mReminderSettingsList.get(position).isHeader())
            return ITEM_TYPE_HEADER;

        return ITEM_TYPE_NORMAL;
    }

    public void saveStates(Bundle outState) {
        mBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        mBinderHelper.restoreStates(inState);
    }


}
