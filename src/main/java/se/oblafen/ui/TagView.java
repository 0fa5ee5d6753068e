/*
 * The constructor scales the corner radius, padding and border width by screen density and
 * installs one GradientDrawable as the background. The setters change that same drawable, so
 * colours can be set in any order after creation.
 */
package se.oblafen.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One chip: its text on a rounded background with a border, all three colours settable.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    private final GradientDrawable background = new GradientDrawable();
    private final int borderWidth;

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // One dp in pixels, rounded: 1 px at density 1.0 and 3 px at 2.75.
        borderWidth = Math.round(density);
        background.setCornerRadius(16 * density);
        setBackground(background);
        int padH = Math.round(12 * density);
        int padV = Math.round(6 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setText(text);
    }

    public void setTagBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTagBorderColor(int color) {
        // No border is drawn until this is called, since the drawable starts with no stroke.
        background.setStroke(borderWidth, color);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }
}
