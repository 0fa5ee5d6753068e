// Stand-in for the chart library (package charting): called members only.
package charting.data;

import java.util.ArrayList;
import java.util.List;

import charting.interfaces.datasets.IBarDataSet;

public class BarData {
    private final List<BarDataSet> mDataSets = new ArrayList<>();
    private float mBarWidth = 0.8f;

    public BarData(List<IBarDataSet> dataSets) {
        for (IBarDataSet set : dataSets) mDataSets.add((BarDataSet) set);
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    /** The width of a bar in x units. */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Moves the entries so that the n-th entry of every set stands side by side in group n. Groups
     * start at fromX; each is as wide as its bars with barSpace after each, plus groupSpace, half
     * of which goes before the first bar and half after the last.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float step = mBarWidth + barSpace;
        float groupWidth = mDataSets.size() * step + groupSpace;
        for (int s = 0; s < mDataSets.size(); s++) {
            List<BarEntry> entries = mDataSets.get(s).getEntries();
            for (int n = 0; n < entries.size(); n++) {
                entries.get(n).setX(fromX + n * groupWidth + groupSpace / 2 + s * step + step / 2);
            }
        }
    }
}
