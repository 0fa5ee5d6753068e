// Stand-in for the chart library (package charting): called members only.
package charting.components;

import charting.formatter.IAxisValueFormatter;

/** What the x and y axes share; an unset minimum or maximum (NaN) is taken from the data. */
public class AxisBase {
    private boolean mEnabled = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private float mMinimum = Float.NaN;
    private float mMaximum = Float.NaN;
    private IAxisValueFormatter mFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean draw) {
        mDrawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisMinimum(float min) {
        mMinimum = min;
    }

    public float getAxisMinimum() {
        return mMinimum;
    }

    public void setAxisMaximum(float max) {
        mMaximum = max;
    }

    public float getAxisMaximum() {
        return mMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mFormatter;
    }
}
