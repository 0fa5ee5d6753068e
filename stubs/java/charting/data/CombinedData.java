// Stand-in for the chart library (package charting): called members only.
package charting.data;

import java.util.ArrayList;
import java.util.List;

/** The bars and the line of a CombinedChart. */
public class CombinedData {
    private BarData mBarData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    /** The largest x of all entries, 0 without entries. */
    public float getXMax() {
        List<Entry> entries = entries();
        float max = Float.NEGATIVE_INFINITY;
        for (Entry e : entries) max = Math.max(max, e.getX());
        return entries.isEmpty() ? 0 : max;
    }

    /** The largest y of all entries, at least 0. */
    public float getYMax() {
        float max = 0;
        for (Entry e : entries()) max = Math.max(max, e.getY());
        return max;
    }

    private List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        if (mBarData != null) for (BarDataSet set : mBarData.getDataSets()) entries.addAll(set.getEntries());
        if (mLineData != null) for (LineDataSet set : mLineData.getDataSets()) entries.addAll(set.getEntries());
        return entries;
    }
}
