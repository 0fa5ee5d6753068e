// Stand-in for the chart library (package charting): called members only.
package charting.data;

import java.util.ArrayList;
import java.util.List;

import charting.interfaces.datasets.ILineDataSet;

public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public void addDataSet(ILineDataSet set) {
        mDataSets.add((LineDataSet) set);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
