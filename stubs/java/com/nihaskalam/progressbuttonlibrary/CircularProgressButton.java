// Stand-in for com.nihaskalam.progressbuttonlibrary.CircularProgressButton (progress-button
// library): own code with the members the app calls. A plain button that shows its text and an
// optional icon in its middle, and keeps its progress state; it draws no morphing or spinner.
package com.nihaskalam.progressbuttonlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CircularProgressButton extends AppCompatButton {

    /** 0 idle, 1 to 99 in progress, 100 complete. */
    private int progress;
    private Drawable icon;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void showIdle() {
        progress = 0;
    }

    public void showProgress() {
        progress = 50;
    }

    /** The stand-in shows no spinner and no morphing: mode and duration change nothing. */
    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
    }

    public void setAnimationDuration(int animationDuration) {
    }

    public void setIcon(int drawableRes) {
        icon = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void removeIcon() {
        icon = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            int left = (getWidth() - icon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
            icon.draw(canvas);
        }
    }
}
