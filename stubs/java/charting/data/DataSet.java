// Stand-in for the chart library (package charting): called members only.
package charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import charting.components.YAxis;

/** Entries with their colours and value text, shared by the bar, line and pie sets. */
public abstract class DataSet<T extends Entry> {
    private static final int DEFAULT_COLOR = Color.rgb(110, 170, 225);
    private final List<T> mEntries;
    private final List<Integer> mColors = new ArrayList<>();
    private float mValueTextSize = 10f;
    private int mValueTextColor = Color.DKGRAY;
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    DataSet(List<T> entries) {
        mEntries = entries;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int c : colors) mColors.add(c);
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    /** The colour of the entry at the index, going round the colours; a set without colours uses a blue. */
    public int getColor(int index) {
        return mColors.isEmpty() ? DEFAULT_COLOR : mColors.get(index % mColors.size());
    }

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

    public void setDrawValues(boolean draw) {
        mDrawValues = draw;
    }

    /** Values show when switched on and given a text size above 0. */
    public boolean isDrawValuesEnabled() {
        return mDrawValues && mValueTextSize > 0;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
