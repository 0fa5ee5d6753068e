/*
 * Provides an EditText whose font is one of four CircularStd weights loaded from the app's assets,
 * chosen by an integer style code. Each constructor, outside the layout editor, passes its
 * attributes to parseAttributes, which reads the code and applies the typeface, and
 * setRobotoTypeface changes it later. Both go through the static getRoboto, which loads each
 * weight once into static fields of the nested Roboto class and shares that Typeface among all
 * instances.
 */
package se.oblafen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import se.oblafen.R;

public class CircularEditTextView extends EditText {

    public CircularEditTextView(Context context) {
        super(context);
        // Returning early in the layout editor preview skips loading fonts from assets, so the
        // preview shows the default typeface.
        if (isInEditMode()) {
            return;
        }
        parseAttributes(null);
    }

    public CircularEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        parseAttributes(attrs);
    }

    public CircularEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        parseAttributes(attrs);
    }

    /**
     * With null attributes, as from the one-argument constructor, the style stays CIRCULAR_BLACK;
     * otherwise the first entry of the CircularTextView styleable supplies it, falling back to
     * CIRCULAR_BLACK when unset, and the TypedArray is recycled right after the read.
     */
    private void parseAttributes(AttributeSet attrs) {
        int style = Roboto.CIRCULAR_BLACK;
        if (attrs != null) {
            TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.CircularTextView);
            style = values.getInt(0, Roboto.CIRCULAR_BLACK);
            values.recycle();
        }
        setTypeface(getRoboto(style));
    }

    public void setRobotoTypeface(int style) {
        setTypeface(getRoboto(style));
    }

    private Typeface getRoboto(int style) {
        return getRoboto(getContext(), style);
    }

    /**
     * Each weight is created on its first request and then cached, so later calls return the
     * stored Typeface without touching the given context's assets. Any code outside 1 to 4, such
     * as 0 or 7, falls through the switch to the black weight.
     */
    public static Typeface getRoboto(Context context, int style) {
        switch (style) {
            case Roboto.CIRCULAR_BLACK:
                if (Roboto.sCircularBlack == null) {
                    Roboto.sCircularBlack = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Black.otf");
                }
                return Roboto.sCircularBlack;
            case Roboto.CIRCULAR_BOLD:
                if (Roboto.sCircularBold == null) {
                    Roboto.sCircularBold = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Bold.otf");
                }
                return Roboto.sCircularBold;
            case Roboto.CIRCULAR_BOOK:
                if (Roboto.sCircularBook == null) {
                    Roboto.sCircularBook = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.otf");
                }
                return Roboto.sCircularBook;
            case Roboto.CIRCULAR_MEDIUM:
                if (Roboto.sCircularMedium == null) {
                    Roboto.sCircularMedium = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Medium.otf");
                }
                return Roboto.sCircularMedium;
        }
        if (Roboto.sCircularBlack == null) {
            Roboto.sCircularBlack = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Black.otf");
        }
        return Roboto.sCircularBlack;
    }

    public static class Roboto {
        public static final int CIRCULAR_BLACK = 1;
        public static final int CIRCULAR_BOLD = 2;
        public static final int CIRCULAR_BOOK = 3;
        public static final int CIRCULAR_MEDIUM = 4;


        private static Typeface sCircularBlack;
        private static Typeface sCircularBold;
        private static Typeface sCircularBook;
        private static Typeface sCircularMedium;
    }
}
