/*
 * Feeds a list view with one row per mood log entry. For each row, getView turns the
 * comma-separated metric ids into reason text through DBHelper, converts addedon to a display
 * time, and maps the mood status to a title and an icon. It then builds a font-styled Spannable
 * for the row. The constructor appends a second reference to the last entry into the caller's own
 * list, so getCount is one more than the real entries and the final row is drawn invisible as a
 * spacer.
 */
package se.oblafen.mood;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.CustomTypefaceSpan;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppUtils;

/**
 * Adapter showing mood log entries on the mood score board.
 */
public class MoodScoreBoardAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	ViewHolder viewHolder;

	private ArrayList<MoodLog> moodLogArrayList;
	DBHelper dbHelper;

	/**
	 * Keeps the caller's list by reference, so the spacer entry appended below also appears in
	 * that list.
	 */
	public MoodScoreBoardAdapter(Context context,
			ArrayList<MoodLog> moodLogArrayList) {
		this.moodLogArrayList = moodLogArrayList;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		dbHelper = DBHelper.getInstance(mContext);
		// With an empty list nothing is appended, and getCount returns 0.
		addExtraObjForUI();

	}

	@Override
	public int getCount() {
		return moodLogArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return moodLogArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		View vi = convertView;
		// A row is inflated only when there is none to recycle, and its child views are cached in
		// a ViewHolder set as the view's tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			vi = inflater.inflate(R.layout.mood_score_board_list_item, null,
					false);
			viewHolder.mood_reason = (TextView) vi
					.findViewById(R.id.mood_reason);
			viewHolder.mood_time = (CircularTextView) vi.findViewById(R.id.mood_time);
			viewHolder.mood_logo = (ImageView) vi.findViewById(R.id.mood_logo);
			viewHolder.mood_list_layout = (LinearLayout) vi
					.findViewById(R.id.mood_list_layout);
			viewHolder.other_reasons = (CircularTextView) vi.findViewById(R.id.other_reasons);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) vi.getTag();
		}

		int moodstatus = moodLogArrayList.get(position).getMoodstatus();
		// An id string like "3,7" gives two lookups, while an empty string still yields one empty
		// piece, which is passed to getMoodReasonForId.
		String[] moodReasonIDs = moodLogArrayList.get(position).getMoodmetricsids().split(",");
		String reasons = "";
		// Joins the looked-up reasons with " / ", so the reasons Work and Sleep become "Work /
		// Sleep".
		for(int i = 0;i<moodReasonIDs.length;i++) {
			String reason = dbHelper
					.getMoodReasonForId(moodReasonIDs[i]);
			if(i==0) {
				reasons = reason;
			}
			else {
				reasons += " / " + reason;
			}
		}
		long timeStamp = SalesAppCalenderUtils.convertDateToMs(moodLogArrayList
				.get(position).getAddedon());

		String timeSpentText = SalesAppUtils.convertMStoDate(timeStamp);
		String moodTitle = "";
		// A status outside 0 to 2 leaves the title empty, and it also leaves whatever icon the
		// recycled view last showed.
		if (moodstatus == 0) {
			moodTitle = mContext.getResources().getString(R.string.good);
		} else if (moodstatus == 1) {
			moodTitle = mContext.getResources().getString(R.string.ok);
		} else if (moodstatus == 2) {
			moodTitle = mContext.getResources().getString(R.string.bad);
		}

		// An empty result is replaced by the not-mentioned text, which the branch below matches
		// case-insensitively to choose the mood-only layout.
		if (reasons.length() == 0) {
			reasons = mContext.getResources().getString(R.string.not_mentioned);
		}

		String otherReason =  moodLogArrayList
				.get(position).getNoteText();
		// An empty note hides the extra text view, and a null note throws here.
		if(otherReason.isEmpty()){
			viewHolder.other_reasons.setVisibility(View.GONE);
		}else{
			viewHolder.other_reasons.setVisibility(View.VISIBLE);
		}
		viewHolder.other_reasons.setText(otherReason);
		Typeface bookFontType = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/CircularStd-Book.otf");
		Typeface boldFontType = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/CircularStd-Bold.otf");
		if (position < moodLogArrayList.size() - 1) {
			viewHolder.mood_list_layout.setVisibility(View.VISIBLE);
			viewHolder.mood_time.setText(timeSpentText);
			

            if (reasons
                    .equalsIgnoreCase(mContext.getResources().getString(
                            R.string.not_mentioned))) {
                // Only the mood line is shown: with a label of length 12 and a title of length 4,
                // the book span covers 0 to 12, and the bold span covers 12 to 17, which is the
                // space plus the title.
                String prevText =  mContext.getResources().getString(R.string.your_mood_is);
                Spannable word = new SpannableString(prevText + " "
                        + moodTitle);
                word.setSpan(new CustomTypefaceSpan("", bookFontType), 0,
                        prevText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                word.setSpan(new CustomTypefaceSpan("", boldFontType),
                        prevText.length(), prevText.length() + moodTitle.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mood_reason.setText(word);

            } else {
            	String moodLabel =  mContext.getResources().getString(R.string.your_mood_is);
            	String reasonLabel =  mContext.getResources().getString(R.string.reason);
                Spannable word = new SpannableString(moodLabel + " "
                        + moodTitle +"\n" +reasonLabel +": " +reasons);
                word.setSpan(new CustomTypefaceSpan("", bookFontType), 0,
                		moodLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                word.setSpan(new CustomTypefaceSpan("", boldFontType),
                		moodLabel.length(), moodLabel.length() + moodTitle.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With moodLabel of length 12, title of length 4 and reasonLabel of length 6, this
                // bold span covers 18 to 25: reasonLabel and its colon. The newline at 17 stays
                // unstyled.
                word.setSpan(new CustomTypefaceSpan("", boldFontType),
                		moodLabel.length() + moodTitle.length() + 2, moodLabel.length() + moodTitle.length() + 3+reasonLabel.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // Reasons start after the label, space, title, newline, reason label, colon and
                // space, so with lengths 12, 4 and 6 they start at 26 and the span ends at 26 plus
                // the reasons length, leaving the space at 25 unstyled.
                word.setSpan(new CustomTypefaceSpan("", bookFontType),
                		moodLabel.length() + moodTitle.length() + 4+reasonLabel.length(), moodLabel.length() + moodTitle.length() + 4+reasonLabel.length()+reasons.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mood_reason.setText(word);
            }
			if (moodstatus == 0) {
				viewHolder.mood_logo.setImageResource(R.drawable.good);
			} else if (moodstatus == 1) {
				viewHolder.mood_logo.setImageResource(R.drawable.ok);
			} else if (moodstatus == 2) {
				viewHolder.mood_logo.setImageResource(R.drawable.bad);
			}
		} else if (position == moodLogArrayList.size() - 1) {
			// the duplicated last entry only serves as an invisible spacer row
			viewHolder.mood_list_layout.setVisibility(View.INVISIBLE);

		}

		return vi;
	}

	/**
	 * Caches the row's child views so that getView can fill a recycled row without calling
	 * findViewById again.
	 */
	private class ViewHolder {
		TextView mood_reason;
		CircularTextView mood_time;
		ImageView mood_logo;
		LinearLayout mood_list_layout;
		CircularTextView other_reasons;
	}

	/**
	 * Appends the same MoodLog object rather than a copy, so the last two positions share one
	 * entry; each call adds one more entry, so calling it again grows the list further.
	 */
	public void addExtraObjForUI() {

		if(moodLogArrayList.size()>0 ){
			MoodLog moodLog = moodLogArrayList.get(moodLogArrayList.size()-1);
			moodLogArrayList.add(moodLog);
		}

	}
}
