/*
 * setTags creates the chips and appends them; it does not clear old ones, so callers wanting a
 * fresh set call removeAllTags first. onMeasure measures each chip no wider than the inner width.
 * Both onMeasure and onLayout then call arrange, which walks the children left to right and starts
 * a new row when the next chip would overflow. A flag lets one walk either compute the height or
 * place the views, so the measured height and the actual layout stay in step.
 */
package se.oblafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import se.oblafen.mood.MoodMetrics;

/**
 * Lays out one TagView per mood metric in rows that wrap at the container's width. A tap on a tag
 * reports the tag's current index among the children and its text.
 */
public class DummyTagContainerLayout extends ViewGroup {

    /**
     * 8 dp in pixels, used both between chips in a row and between rows; at density 2.0 it is 16
     * px.
     */
    private final int gap = Math.round(8 * getResources().getDisplayMetrics().density);
    /**
     * Must be set before any chip is tapped or long-pressed, as both handlers call it directly.
     */
    private TagView.OnTagClickListener onTagClickListener;

    public DummyTagContainerLayout(Context context) {
        super(context);
    }

    public DummyTagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DummyTagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** Adds a tag per metric, in list order, unselected: white with a grey border and text. */
    public void setTags(List<MoodMetrics> moodMetrics) {
        for (MoodMetrics metric : moodMetrics) {
            final TagView tag = new TagView(getContext(), metric.getTitle());
            tag.setTagBackgroundColor(Color.parseColor("#ffffff"));
            tag.setTagBorderColor(Color.parseColor("#bbbbbb"));
            tag.setTagTextColor(Color.parseColor("#bbbbbb"));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time, so it stays right even if earlier chips
                    // were removed.
                    onTagClickListener.onTagClick(indexOfChild(tag), tag.getText().toString());
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onTagClickListener.onTagLongClick(indexOfChild(tag), tag.getText().toString());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST lets each chip size to its text but never wider than the space between the
        // paddings. Height is left unconstrained.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        // resolveSize keeps an exact or at-most height from the parent, and otherwise takes the
        // height that arrange computed.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given; the children keep the sizes measured in onMeasure.
        arrange(r - l, true);
    }

    /** Puts the measured children in rows, laying them out if asked; returns the height needed. */
    private int arrange(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Wrapping requires something already on the row, so a chip wider than the row still
            // gets a row of its own. Example: with width 300, no padding and chips 100 and 180
            // wide, x becomes 108 after the first; since 108 + 180 > 300, the second chip starts a
            // new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // y is the top of the last row, so adding that row's height and the bottom padding gives
        // the total. With no children, only the two paddings remain.
        return y + rowHeight + getPaddingBottom();
    }
}
