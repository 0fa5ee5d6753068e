package se.oblafen.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Random;

/**
 * Colours of the metrics and the round dots that show them.
 */
public class SalesAppColorUtils {

    private static final Random random = new Random();

    /**
     * A random opaque colour, so never 0 (which the callers treat as "no colour").
     */
    public static int getColor() {
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * A filled circle in the given colour; the view it backs gives its size.
     */
    public static Drawable getCircleDotColorDrawable(Resources res, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A ring: a circle with a 2dp border in the given colour and a clear inside.
     */
    public static Drawable getCircleBorderDotColorDrawable(Resources res, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.round(2 * res.getDisplayMetrics().density), color);
        return drawable;
    }
}
