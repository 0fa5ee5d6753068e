// Stand-in for the chart library (package charting): called members only.
package charting.components;

/** The chart's description text; the callers only switch it off, and it is never drawn. */
public class Description {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
