// Stand-in for the chart library (package charting): called members only.
package charting.data;

import android.graphics.Color;

import java.util.List;

import charting.interfaces.datasets.ILineDataSet;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = 1f;
    private int mCircleColor = Color.DKGRAY;
    private float mCircleRadius = 4f;
    private int mFillColor;

    /** The label would only show in the legend, which the callers switch off. */
    public LineDataSet(List<Entry> entries, String label) {
        super(entries);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
