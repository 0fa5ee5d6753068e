// Stand-in for the chart library (package charting): called members only.
package charting.components;

/** The chart's legend; the callers only switch it off, and it is never drawn. */
public class Legend {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
