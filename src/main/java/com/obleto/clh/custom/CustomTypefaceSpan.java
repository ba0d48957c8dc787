package com.obleto.clh.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span which allows for explicit (custom) type faces.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    /**
     * Custom type face to be set, as defined by the parameter within the constructor.
     */
    private final Typeface customTypeface;

    /**
     * Creates a new instance.
     *
     * @param family        name of the existing font family to apply to the associated span.
     * @param customTypeface custom type face to be set.
     */
    public CustomTypefaceSpan(String family, Typeface customTypeface) {
        super(family);
        this.customTypeface = customTypeface;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        // Both draw and measure apply the same typeface, so measured widths match the rendered
        // text.
        setCustomTypeFace(drawState, customTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        setCustomTypeFace(paint, customTypeface);
    }

    /**
     * Any style the current typeface has that tf lacks would be lost. Only bold is emulated: an
     * old BOLD with tf NORMAL turns on fake bold, and italic is dropped. tf must be non-null.
     */
    private static void setCustomTypeFace(Paint paint, Typeface tf) {
		 Typeface old = paint.getTypeface();
		 int oldStyle = old == null ? 0 : old.getStyle();
		 int fake = oldStyle & ~tf.getStyle();
		 if ((fake & Typeface.BOLD) != 0) {
		  paint.setFakeBoldText(true);
		 }
		 paint.setTypeface(tf);
	}
}
