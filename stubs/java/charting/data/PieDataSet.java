// Stand-in for the chart library (package charting): called members only.
package charting.data;

import java.util.List;

import charting.interfaces.datasets.IPieDataSet;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    /** The label would only show in the legend, which the callers switch off. */
    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries);
    }
}
