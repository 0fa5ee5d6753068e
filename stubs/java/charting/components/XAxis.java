// Stand-in for the chart library (package charting): called members only.
package charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {BOTTOM}

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mGranularity = 1f;
    private boolean mCenterAxisLabels;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** The step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** Labels sit half a step to the right, in the middle of each step. */
    public void setCenterAxisLabels(boolean center) {
        mCenterAxisLabels = center;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
