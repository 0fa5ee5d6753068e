package se.oblafen.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given Typeface (for example a font loaded from assets).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface type;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        this.type = type;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(type);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(type);
    }
}
