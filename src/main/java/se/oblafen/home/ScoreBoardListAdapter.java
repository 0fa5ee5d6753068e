/*
 * Supplies score board rows to a list view, one per SalesLog, each with a coloured dot, the metric
 * title and figures built from its value. The figures depend on the row's position. The first row
 * shows the value and the value per working hour. Middle rows add the value as a percentage of the
 * row above. The last row shows only the value, with " (SEK)" after the title. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package se.oblafen.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.SalesAppColorUtils;

/**
 * Adapter to display contents in Score Board screen.
 */


public class ScoreBoardListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<SalesLog> mSalesLogList;
	/**
	 * Divisor for the per-hour figure; getView raises any value below 1 to 1 and stores that back
	 * in this field.
	 */
	private float workingHrs;

	public ScoreBoardListAdapter(Context context, ArrayList<SalesLog> salesLoglist, float workingHrs) {
		this.mSalesLogList = salesLoglist;
		this.mContext = context;
		this.workingHrs = workingHrs;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mSalesLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSalesLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is passed in; otherwise its stored
		// holder is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.score_board_list_item, null, false);
			holder = new ViewHolder();
			holder.metrics_title_tv = (CircularTextView) view.findViewById(R.id.tv_name);
			holder.metrics_log_count_tv = (CircularTextView) view.findViewById(R.id.tv_count);
			holder.metrics_dot_tv = (TextView) view.findViewById(R.id.metrics_dot_tv);
			holder.list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SalesLog salesLog = mSalesLogList.get(position);
		int color = salesLog.getColor();
		String title = salesLog.getMetricTitle();
		int logCount = salesLog.getMatricvalue();
		title = title == null ? "" : title;

		if (color == 0) {
			color = Color.RED;//Default color
		}

		Drawable dotDrawable = SalesAppColorUtils.getCircleBorderDotColorDrawable(mContext.getResources(), color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.metrics_dot_tv.setBackground(dotDrawable);
		} else {
			holder.metrics_dot_tv.setBackgroundDrawable(dotDrawable);
		}

		holder.metrics_title_tv.setText(title);

		// Clamping keeps the divisor at least 1, so 0 or 0.5 hours both become 1.
		if (workingHrs == 0.0f || workingHrs < 1.0) {
			workingHrs = 1.0f;
		}

		// For example, 20 over 8 hours gives 2.5, shown as "2.5", while 24 over 8 gives 3.0, shown
		// as "3".
		float logHrs = (float) logCount / workingHrs;
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		String logHrsText = decimalFormat.format(logHrs);
		// A one-row list takes this branch, so its only row never gets the last-row format.
		if (position == 0) {
			holder.metrics_log_count_tv.setText(logCount + " | " + logHrsText);
			holder.list_layout.setVisibility(View.VISIBLE);
		} else if (position > 0 && position < mSalesLogList.size() - 1) {
			holder.list_layout.setVisibility(View.VISIBLE);
			SalesLog fromSalesLog = mSalesLogList.get(position);
			SalesLog toSalesLog = mSalesLogList.get(position - 1);
			int fromLogCount = fromSalesLog.getMatricvalue();
			int toLogCount = toSalesLog.getMatricvalue();
			float percentOfPrevious = 0;
			if (toLogCount != 0) {
				// The int cast truncates: 2 after 3 gives 66.66 and shows as 66%. A previous value
				// of 0 leaves 0%.
				percentOfPrevious = ((float) fromLogCount / (float) toLogCount) * 100;
			}
			holder.metrics_log_count_tv.setText(logCount + " | " + logHrsText + " | " + (int) (percentOfPrevious) + "%");
		} else if (position == mSalesLogList.size() - 1) {
			holder.metrics_log_count_tv.setText(logCount + "");
			holder.list_layout.setVisibility(View.VISIBLE);
			holder.metrics_title_tv.setText(title + " (SEK)");
		}
		return view;
	}

	/**
	 * Appends a copy of the last entry, for display purposes.
	 */
	public void addExtraEntryForUI() {
		// Needs a non-empty list. The same SalesLog reference is appended again, so the list holds
		// it twice and getCount grows by one.
		SalesLog lastSalesLogEntry = mSalesLogList.get(mSalesLogList.size() - 1);
		mSalesLogList.add(lastSalesLogEntry);
	}

	// View holder pattern to avoid repeated view lookups.
	private class ViewHolder {
		CircularTextView metrics_title_tv;
		CircularTextView metrics_log_count_tv;
		TextView metrics_dot_tv;
		LinearLayout list_layout;
	}


}
