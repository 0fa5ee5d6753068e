// Stand-in for the chart library (package charting): called members only.
package charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** Soft green, yellow, red, blue and violet. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(120, 200, 110), Color.rgb(245, 205, 80), Color.rgb(235, 110, 100),
            Color.rgb(110, 170, 225), Color.rgb(185, 145, 215)};
    public static final int[] EVENT_STAT_COLORS = {Color.rgb(110, 170, 225), Color.rgb(190, 190, 190)};
}
