// Stand-in for the chart library (package charting): called members only.
package charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import charting.components.AxisBase;
import charting.components.XAxis;
import charting.components.YAxis;
import charting.data.BarData;
import charting.data.BarDataSet;
import charting.data.BarEntry;
import charting.data.CombinedData;
import charting.data.DataSet;
import charting.data.Entry;
import charting.data.LineDataSet;

/**
 * Draws bars and lines over an x axis at the bottom and a y axis on the left, in the draw order
 * given. The x window is at most the visible range wide and is dragged sideways with a finger.
 */
public class CombinedChart extends Chart {
    public enum DrawOrder {BAR, BUBBLE, CANDLE, LINE, SCATTER}

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private CombinedData mData;
    private DrawOrder[] mDrawOrder = DrawOrder.values();
    private float mVisibleXRange = Float.MAX_VALUE;
    private float mViewX = -Float.MAX_VALUE;
    private float mPxPerUnit = 1f, mLastTouchX;
    private float mLeft, mBottom, mTop, mYMin, mYMax;
    /**
     * These flags are only stored and never read, so grid background, bar shadow, full-bar
     * highlight, pinch zoom, double-tap zoom and scaling change nothing in this stub, whereas the
     * library applies them to drawing and gestures.
     */
    private boolean mDrawGridBackground, mDrawBarShadow, mHighlightFullBar, mPinchZoom, mDoubleTapToZoom, mScaleEnabled;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Kept for the callers, who switch it off; only the left axis is drawn. */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setDrawGridBackground(boolean draw) {
        mDrawGridBackground = draw;
    }

    public void setDrawBarShadow(boolean draw) {
        mDrawBarShadow = draw;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Shows at most this many x units at once. */
    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRange = range;
        invalidate();
    }

    /** Puts the left edge of the window at x, kept within the axis. */
    public void moveViewToX(float x) {
        mViewX = x;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mViewX -= (event.getX() - mLastTouchX) / mPxPerUnit;
            invalidate();
        }
        mLastTouchX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        float xMin = or(mXAxis.getAxisMinimum(), 0), xMax = or(mXAxis.getAxisMaximum(), mData.getXMax() + 0.5f);
        float range = Math.min(xMax - xMin, mVisibleXRange);
        mViewX = Math.max(xMin, Math.min(mViewX, xMax - range));

        // y from the axis minimum (0 if unset) to its maximum, or else up to a whole label step above the data
        mYMin = or(mAxisLeft.getAxisMinimum(), 0);
        mYMax = or(mAxisLeft.getAxisMaximum(), Math.max(mData.getYMax(), mYMin + 1));
        float step = labelStep(mYMax - mYMin);
        if (Float.isNaN(mAxisLeft.getAxisMaximum())) mYMax = mYMin + (float) Math.ceil((mYMax - mYMin) / step) * step;
        int labels = Math.round((mYMax - mYMin) / step);

        mPaint.setTextSize(dp(10));
        mPaint.setStrokeWidth(dp(1));
        float labelWidth = 0;
        for (int k = 0; k <= labels; k++) labelWidth = Math.max(labelWidth, mPaint.measureText(label(mAxisLeft, mYMin + k * step)));
        mLeft = (mAxisLeft.isEnabled() ? labelWidth + dp(8) : 0) + dp(4);
        float right = getWidth() - dp(8);
        mTop = dp(16);
        mBottom = getHeight() - mPaint.getTextSize() - dp(10);
        mPxPerUnit = (right - mLeft) / range;

        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k <= labels; k++) {
            float v = mYMin + k * step, y = py(v);
            mPaint.setColor(Color.LTGRAY);
            if (mAxisLeft.isDrawGridLinesEnabled()) canvas.drawLine(mLeft, y, right, y, mPaint);
            mPaint.setColor(Color.DKGRAY);
            if (mAxisLeft.isEnabled()) canvas.drawText(label(mAxisLeft, v), mLeft - dp(4), y + dp(3), mPaint);
        }
        // x labels every granularity step inside the window, in the middle of each step when centred
        mPaint.setTextAlign(Paint.Align.CENTER);
        float g = mXAxis.getGranularity(), offset = mXAxis.isCenterAxisLabelsEnabled() ? g / 2 : 0;
        for (float k = (float) Math.ceil((mViewX - offset) / g); k * g + offset <= mViewX + range; k++) {
            float v = k * g + offset;
            mPaint.setColor(Color.LTGRAY);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(px(v), mTop, px(v), mBottom, mPaint);
            mPaint.setColor(Color.DKGRAY);
            if (mXAxis.isEnabled()) canvas.drawText(label(mXAxis, v), px(v), mBottom + mPaint.getTextSize() + dp(4), mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(mLeft, mBottom, right, mBottom, mPaint);

        canvas.save();
        canvas.clipRect(mLeft, 0, right, mBottom);
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && mData.getBarData() != null) drawBars(canvas, mData.getBarData());
            if (order == DrawOrder.LINE && mData.getLineData() != null) {
                for (LineDataSet set : mData.getLineData().getDataSets()) drawLine(canvas, set);
            }
        }
        canvas.restore();
    }

    private void drawBars(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(px(e.getX() - half), py(e.getY()), px(e.getX() + half), py(0), mPaint);
            }
            for (BarEntry e : entries) drawValue(canvas, set, e);
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        mPaint.setColor(set.getColor(0));
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        for (int i = 1; i < entries.size(); i++) {
            Entry a = entries.get(i - 1), b = entries.get(i);
            canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), mPaint);
        }
        mPaint.setColor(set.getCircleColor());
        for (Entry e : entries) canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), mPaint);
        for (Entry e : entries) drawValue(canvas, set, e);
    }

    /** The entry's y above its point, when the set shows values. */
    private void drawValue(Canvas canvas, DataSet<?> set, Entry e) {
        if (!set.isDrawValuesEnabled()) return;
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(format(e.getY()), px(e.getX()), py(e.getY()) - dp(7), mPaint);
    }

    private float px(float x) {
        return mLeft + (x - mViewX) * mPxPerUnit;
    }

    private float py(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    private static String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : format(value);
    }

    private static float or(float value, float fallback) {
        return Float.isNaN(value) ? fallback : value;
    }

    /** A step of 1, 2 or 5 times a power of ten that gives about five labels over the range. */
    private static float labelStep(float range) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(range / 5)));
        double n = range / 5 / magnitude;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude);
    }
}
