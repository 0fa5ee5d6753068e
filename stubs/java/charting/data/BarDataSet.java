// Stand-in for the chart library (package charting): called members only.
package charting.data;

import java.util.List;

import charting.interfaces.datasets.IBarDataSet;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] mStackLabels;

    /** The label would only show in the legend, which the callers switch off. */
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }
}
