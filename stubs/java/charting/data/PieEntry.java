// Stand-in for the chart library (package charting): called members only.
package charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }
}
