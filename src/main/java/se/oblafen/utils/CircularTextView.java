/*
 * Outside the layout editor, every constructor ends in parseAttributes. It picks a style number
 * and gets the typeface from CircularEditTextView.getRoboto. The code-only constructor passes null
 * attributes, so it always gets the black weight.
 */
package se.oblafen.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import se.oblafen.R;
import se.oblafen.ui.CircularEditTextView;

/**
 * TextView twin of ui.CircularEditTextView: its typeface comes from the same style attribute
 * (R.styleable.CircularTextView), falling back to the black weight, and is loaded by the same
 * static CircularEditTextView.getRoboto.
 */
public class CircularTextView extends TextView {

    public CircularTextView(Context context) {
        super(context);
        // In the layout editor preview the font loading is skipped, so the default typeface shows
        // there.
        if (isInEditMode()) {
            return;
        }
        parseAttributes(null);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        parseAttributes(attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        int style = CircularEditTextView.Roboto.CIRCULAR_BLACK;
        if (attrs != null) {
            TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.CircularTextView);
            // Index 0 is the first attribute of the styleable; a layout that leaves it unset gets
            // the black weight too.
            style = values.getInt(0, CircularEditTextView.Roboto.CIRCULAR_BLACK);
            // The TypedArray is recycled once its value is read, as the framework requires.
            values.recycle();
        }
        setTypeface(CircularEditTextView.getRoboto(getContext(), style));
    }
}
