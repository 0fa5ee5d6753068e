// Stand-in for the chart library (package charting): called members only.
package charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import charting.data.PieData;
import charting.data.PieEntry;
import charting.formatter.IValueFormatter;
import charting.highlight.Highlight;
import charting.listener.OnChartValueSelectedListener;

/**
 * Draws one slice per entry, sized by its share of the total, clockwise from the rotation angle
 * (0 = three o'clock), each with its value: as a percentage of the total when percent values are
 * on, through the data's formatter when one is set.
 */
public class PieChart extends Chart {
    private final RectF mOval = new RectF();
    private PieData mData;
    private boolean mUsePercentValues;
    private float mRotationAngle = 270f;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mHoleRadius = 50f;
    /**
     * The stub never draws a hole or centre text, whatever these flags say, while the library's
     * pie draws its hole by default.
     */
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private Highlight[] mHighlights;
    private OnChartValueSelectedListener mListener;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setUsePercentValues(boolean use) {
        mUsePercentValues = use;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean draw) {
        mDrawHole = draw;
    }

    public void setDrawCenterText(boolean draw) {
        mDrawCenterText = draw;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /**
     * The stub handles no touch, so a tap neither highlights a slice nor calls the listener, and a
     * drag never turns the pie, unlike the library.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    /**
     * The stub only keeps the highlights and draws the highlighted slices like all the others.
     */
    public void highlightValues(Highlight[] highlights) {
        mHighlights = highlights;
        invalidate();
    }

    /** Draws at once, without animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getY();
        if (total <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - dp(4);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        IValueFormatter formatter = mData.getValueFormatter();
        mPaint.setColor(mData.getValueTextColor());
        mPaint.setTextSize(dp(mData.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        angle = mRotationAngle;
        for (PieEntry e : entries) {
            float sweep = e.getY() / total * 360f;
            float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
            double middle = Math.toRadians(angle + sweep / 2);
            if (e.getY() > 0) {
                canvas.drawText(formatter != null ? formatter.getFormattedValue(value) : format(value),
                        cx + (float) Math.cos(middle) * r * 0.6f, cy + (float) Math.sin(middle) * r * 0.6f, mPaint);
            }
            angle += sweep;
        }
    }
}
