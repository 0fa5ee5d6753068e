// Stand-in for the chart library (package charting): called members only.
package charting.data;

public class Entry {
    private float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }
}
