/*
 * Lays out one tile per SalesLog in rows of three inside the given LinearLayout, each showing the
 * log's title, value and a coloured dot, and tracks which tile is highlighted. The constructor
 * builds the grid at once through inflateView. So when selection is enabled, the listener hears
 * about the first log before the constructor returns. The click listeners and refreshSelection
 * share mSelectedGridParentLayout and mSelectedMetricsId, which hold the single highlighted tile
 * and its metric id. Empty slots in the last row are kept as invisible tiles so that every row
 * keeps three equal columns.
 */
package se.oblafen.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.SalesAppColorUtils;

/**
 * Adapter to inflate grid layout for Home Metrics Logs.
 */


public class GraphGridAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<SalesLog> mSalesLogList;
	private LinearLayout mParentView;
	private static final int MAX_COLUMN = 3;
	/**
	 * Told about the chosen SalesLog on the first build, on each click on a different tile and on
	 * a forced refresh; may be null.
	 */
	OnMetricSelect mOnMetricSelect;
	LinearLayout mSelectedGridParentLayout;
	/**
	 * Metric id of the current selection as a string; it is only updated when mOnMetricSelect is
	 * non-null and is not cleared when the highlight is dropped.
	 */
	String mSelectedMetricsId="";
	/**
	 * Every tile built by the last inflateView call in tag order, invisible padding tiles
	 * included.
	 */
	ArrayList<LinearLayout> mGraphGridMetricsLayoutsList=new ArrayList<LinearLayout>();
	/**
	 * When false, no tile is highlighted, no click listener is set and refreshSelection does
	 * nothing.
	 */
	boolean mCanSelect=false;

	public GraphGridAdapter(Context context,LinearLayout parentView,ArrayList<SalesLog> salesLoglist,OnMetricSelect onMetricSelect,boolean canSelect) {
		this.mSalesLogList = salesLoglist;
		this.mContext=context;
		this.mParentView=parentView;
		inflater = LayoutInflater.from(mContext);
		mOnMetricSelect=onMetricSelect;
		this.mCanSelect=canSelect;
		inflateView(mParentView);
	}


	public int getCount() {
		return mSalesLogList.size();
	}

	public Object getItem(int position) {
		return mSalesLogList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	//refresh selected metrics
	public void refreshSelection(boolean isForceSelect) {
		// Drops the highlight from the current tile. With isForceSelect it then highlights the
		// first tile and reports the first log, matching what inflateView does on a fresh build.
		if(mCanSelect) {
			if (mSelectedGridParentLayout != null) {
				mSelectedGridParentLayout.setSelected(false);
				mSelectedGridParentLayout.setPressed(false);
				mSelectedGridParentLayout=null;
			}
			if(isForceSelect) {
				if(mGraphGridMetricsLayoutsList!=null && mGraphGridMetricsLayoutsList.size()>0) {
					mSelectedGridParentLayout = mGraphGridMetricsLayoutsList.get(0);
					mSelectedGridParentLayout.setSelected(true);
					mSelectedGridParentLayout.setPressed(true);
				}
				if(mSalesLogList!=null && mSalesLogList.size()>0){
					mSelectedMetricsId=mSalesLogList.get(0).getSalesmetricsid()+"";
					if(mOnMetricSelect!=null){
						mOnMetricSelect.onMetricSelect(mSalesLogList.get(0));
					}
				}
			}
		}
	}

	//Inflate grid layout
	public View inflateView(LinearLayout parentView) {
		// Clearing both the tile list and the parent lets this run again to rebuild the grid from
		// mSalesLogList without leftover tiles.
		mGraphGridMetricsLayoutsList.clear();
		parentView.removeAllViews();

		// For example, 7 logs give 3 rows, or 9 tiles, of which the last two are hidden.
		int number_of_rows=getTotalRows(mSalesLogList.size());
		// Running index over all tiles, so the tile at row i, column j gets tag i*3+j, which is
		// also its position in mSalesLogList.
		int tagId=0;

		for(int i=0;i<number_of_rows;i++){
			final LinearLayout mainparent=(LinearLayout) inflater.inflate(R.layout.grid_log_parent, parentView, false);
			LinearLayout parent=(LinearLayout)mainparent.findViewById(R.id.log_grid_parent_layout);

			parent.removeAllViews();
			for(int j=0;j<MAX_COLUMN; j++){
				View tileView = inflater.inflate(R.layout.home_statics_graph_metrices_item, null, false);
				final CircularTextView tvMtitle=(CircularTextView)tileView.findViewById(R.id.graph_metric_title_tv);
				final CircularTextView tvMlogcount=(CircularTextView)tileView.findViewById(R.id.graph_log_total_tv);
				final TextView metricsDot=(TextView)tileView.findViewById(R.id.dot);
				final LinearLayout gridParentLayout=(LinearLayout)tileView.findViewById(R.id.statics_graph_grid_item);
				gridParentLayout.setTag(tagId);
				// Zero width with weight 1 splits each row into three equal columns.
				gridParentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));

				mGraphGridMetricsLayoutsList.add(gridParentLayout);

				if(tagId<mSalesLogList.size()) {
					if(mCanSelect){
						// The first tile starts out selected and its log is reported to the
						// listener straight away.
						if(tagId==0){
							gridParentLayout.setPressed(true);
							gridParentLayout.setSelected(true);
							if(mOnMetricSelect!=null) {
								mSelectedMetricsId = mSalesLogList.get(0).getSalesmetricsid() + "";
								mOnMetricSelect.onMetricSelect(mSalesLogList.get(0));
							}
							mSelectedGridParentLayout=gridParentLayout;
						}

						gridParentLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads the index stored with setTag, since the changing loop
								// counter cannot be captured by this listener.
								int tag = (int) v.getTag();
								// Clicking the tile that is already selected does nothing, so the
								// listener is not told twice about the same metric.
								if (mSelectedGridParentLayout == null || mSelectedGridParentLayout != gridParentLayout) {
									gridParentLayout.setPressed(true);
									gridParentLayout.setSelected(true);
									if (mSelectedGridParentLayout != null) {
										mSelectedGridParentLayout.setPressed(false);
										mSelectedGridParentLayout.setSelected(false);
									}
									if (mOnMetricSelect != null) {
										String currentselectedId = mSalesLogList.get(tag).getSalesmetricsid() + "";
										mSelectedMetricsId = currentselectedId;
										mOnMetricSelect.onMetricSelect(mSalesLogList.get(tag));
									}
									mSelectedGridParentLayout = gridParentLayout;
								}

							}
						});
					}
					SalesLog slog = mSalesLogList.get(tagId);

					int color = slog.getColor();
					String title =slog.getMetricTitle();
					int logCount=slog.getMatricvalue();
					title=title==null?"":title;

					// A colour of 0 is treated as unset and shown as red.
					if(color==0){
						color=Color.RED;//Default color
					}

					Drawable dotDrawable = SalesAppColorUtils.getCircleDotColorDrawable(mContext.getResources(),color);

					// setBackground exists only from API 16; older devices use
					// setBackgroundDrawable instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						metricsDot.setBackground(dotDrawable);
					} else {
						metricsDot.setBackgroundDrawable(dotDrawable);
					}

					tvMtitle.setText(title);
					tvMlogcount.setText(logCount+"");

				} else {
					// INVISIBLE rather than GONE keeps the tile's space, so the tiles of a partly
					// filled last row line up with the rows above.
					gridParentLayout.setVisibility(View.INVISIBLE);
				}

				tagId++;
				parent.addView(tileView);
			}

			parentView.addView(parent);
		}
		return parentView;
	}

	/**
	 * Rows needed for sizeOfList tiles at three per row, rounded up; an empty list gives 0 rows.
	 */
	private int getTotalRows(int sizeOfList){
		int number_of_rows=getExtraRow(sizeOfList);
		number_of_rows+=(sizeOfList/MAX_COLUMN);
		return number_of_rows;
	}
	// one more row for a partly filled last row
	private int getExtraRow(int sizeOfList){
		int remainder=sizeOfList%MAX_COLUMN;
		return remainder > 0 ? 1 : 0;
	}

	/**
	 * Callback through which the owner learns which log the user or the adapter selected.
	 */
	public interface OnMetricSelect{
		void onMetricSelect(SalesLog salesLog);
	}


}
