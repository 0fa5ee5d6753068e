// Stand-in for the chart library (package charting): called members only.
package charting.listener;

import charting.data.Entry;
import charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
