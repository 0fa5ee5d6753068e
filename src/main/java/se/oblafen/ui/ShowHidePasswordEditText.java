/*
 * Every constructor calls hideText, which sets the eye icon as the right compound drawable and
 * masks the text. onTouchEvent catches touches on the icon's strip and flips the shown flag,
 * switching between the masking transformation and none.
 */
package se.oblafen.ui;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Password field in the app's font. Its text is hidden; a tap on the eye icon at its right end
 * shows it, another tap hides it again.
 */
public class ShowHidePasswordEditText extends CircularEditTextView {

    private boolean shown;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        hideText();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideText();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideText();
    }

    private void hideText() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_view, 0);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width, so this is the icon's strip. Touches
        // there are consumed for every action, so they never reach the normal text editing.
        if (event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                shown = !shown;
                // A null transformation removes the masking, so the plain characters show.
                setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation is swapped.
                setSelection(getText().length());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
