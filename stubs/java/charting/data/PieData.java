// Stand-in for the chart library (package charting): called members only.
package charting.data;

import android.graphics.Color;

import charting.formatter.IValueFormatter;
import charting.interfaces.datasets.IPieDataSet;

public class PieData {
    private final PieDataSet mDataSet;
    private IValueFormatter mFormatter;
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.WHITE;

    public PieData(IPieDataSet dataSet) {
        mDataSet = (PieDataSet) dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mFormatter = formatter;
    }

    /** The formatter given, or null. */
    public IValueFormatter getValueFormatter() {
        return mFormatter;
    }

    /**
     * The size is kept here only, not passed on to the data set as the library does.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
