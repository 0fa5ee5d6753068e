/*
 * Shows reminder logs as rows of a ListView, where a null entry in the list draws a "load more"
 * row instead of a notification. Each row caches its child views in a ViewHolder stored as the
 * view tag. Tapping a notification marks it read in the database through DBHelper and in the
 * in-memory list, then redraws. Tapping the load-more row calls createPager on the host, so the
 * context must be a NotificationsScreen. The list is held by reference, so the screen can refill
 * it and call notifyDataSetChanged without building a new adapter.
 */
package se.oblafen.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.model.ReminderLog;
import se.oblafen.utils.CircularTextView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import se.oblafen.utils.SalesAppCalenderUtils;

public class NotificationsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; NotificationsScreen clears and refills it between
	 * pages.
	 */
	private ArrayList<ReminderLog> notificationsList;
	LayoutInflater inflater;
	private DBHelper dbHelper;


	public NotificationsAdapter(Context context,
			ArrayList<ReminderLog> array) {
		mContext = context;
		notificationsList = array;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbHelper = DBHelper.getInstance(mContext);

	}

	@Override
	public int getCount() {
		return notificationsList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so ids shift whenever the screen swaps in another page.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled row already holds its ViewHolder in the tag, so the view lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notification_list_item,
					parent, false);
			mHolder = new ViewHolder();
			mHolder.notify_icon = (ImageView) convertView
					.findViewById(R.id.notify_icon);
			mHolder.notification_text = (CircularTextView) convertView
					.findViewById(R.id.notification_text);
			mHolder.times_ago = (RelativeTimeTextView) convertView
					.findViewById(R.id.times_ago);
			mHolder.root_layout = (FrameLayout) convertView.findViewById(R.id.root_layout);
			mHolder.content_root_layout = (LinearLayout) convertView.findViewById(R.id.content_root_layout);
			mHolder.read_sign = (TextView) convertView.findViewById(R.id.read_sign);
			mHolder.dot_layout = (LinearLayout) convertView.findViewById(R.id.dot_layout);
			mHolder.notify_layout = (LinearLayout) convertView.findViewById(R.id.notify_layout);
			mHolder.pagerDotsTv = (TextView) convertView.findViewById(R.id.pager_dots);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A null here means the row is the load-more row that NotificationsScreen appends after a
		// page that has more items.
		ReminderLog rLog = notificationsList.get(position);

		// A null entry marks the "load more" pager row
		if(rLog != null) {
			// Both visibilities are set on every bind because a recycled view may last have shown
			// the other kind of row.
			mHolder.pagerDotsTv.setVisibility(View.GONE);
			mHolder.content_root_layout.setVisibility(View.VISIBLE);


			String textToDisplay = "";
			String sourceType = rLog.getReminderType();
			String addedOnValue = rLog.getAddedon();
			// Only an isread value of 0 shows the unread marker; any other value hides it.
			if(rLog.getIsread() == 0){
				mHolder.read_sign.setVisibility(View.VISIBLE);
			}else{
				mHolder.read_sign.setVisibility(View.GONE);
			}
			// For a type other than "0", "1" or "2", the text stays empty and the icon id stays 0.
			int iconResource = 0;


			// The listener is rebuilt on each bind so that it captures this row's position, and it
			// reads the entry again when clicked.
			mHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ReminderLog rLogObject = notificationsList.get(position);

					long id = rLogObject.getReminderlogid();
					dbHelper.updateReminderLogs(""+id,1,0);//1 for is_read 0 for does not need ot be synced
					// Updating the cached entry lets the redraw hide the unread marker without
					// reloading from the database.
					rLogObject.setIssynced(0);
					rLogObject.setIsread(1);
					notificationsList.set(position,rLogObject);
					notifyDataSetChanged();
				}
			});

			// The reminder type is a string code and must be non-null, because equalsIgnoreCase is
			// called on it.
			if (sourceType.equalsIgnoreCase("0")) {

				textToDisplay = rLog.getRemindertext();

				iconResource = R.drawable.ic_mail;

			} else if (sourceType.equalsIgnoreCase("1")) {
				textToDisplay = mContext.getResources().getString(
						R.string.its_time_to_set_sales_data_for_today);
				iconResource = R.drawable.ic_metrics;
			} else if (sourceType.equalsIgnoreCase("2")) {
				textToDisplay = mContext.getResources().getString(
						R.string.how_is_your_mood_now);
				iconResource = R.drawable.ic_mood;

			}
			mHolder.notification_text.setText(textToDisplay);
			// The stored added-on string is turned into epoch millis, which RelativeTimeTextView
			// shows relative to the current time.
			long dateInMillis = SalesAppCalenderUtils.getDateInMillis(addedOnValue);
			mHolder.times_ago.setReferenceTime(dateInMillis);
			mHolder.notify_icon.setImageResource(iconResource);
		}else{
			mHolder.pagerDotsTv.setVisibility(View.VISIBLE);
			mHolder.content_root_layout.setVisibility(View.GONE);


			// The cast needs the adapter to have been built with a NotificationsScreen as its
			// context, or the click throws ClassCastException.
			mHolder.pagerDotsTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((NotificationsScreen)mContext).createPager();
				}
			});
		}

		return convertView;


	}

	/**
	 * Caches the row's child views so that getView does not repeat the findViewById calls on
	 * recycled rows.
	 */
	class ViewHolder {
		ImageView notify_icon;
		CircularTextView notification_text;
		RelativeTimeTextView times_ago;
		FrameLayout root_layout;
		LinearLayout content_root_layout;
		TextView read_sign;
		LinearLayout dot_layout;
		LinearLayout notify_layout;
		TextView pagerDotsTv;
	}



}
