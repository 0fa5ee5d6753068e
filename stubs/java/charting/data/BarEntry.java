// Stand-in for the chart library (package charting): called members only.
package charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** The data object is kept by none of the callers' charts. */
    public BarEntry(float x, float y, Object data) {
        super(x, y);
    }
}
