/*
 * Colours a product name as a signet. BackgroundColorSpan paints the background, and
 * updateDrawState sets the text colour and, optionally, a bold face. The inactive background
 * colour and the style are stored for callers; the context is not read.
 */
package app.core.ui.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

/** A product's name drawn as its signet: in the product's text colour on its background colour. */
public class ProductSignetSpan extends BackgroundColorSpan {
    public final int inactiveBackgroundColor;
    public final int textColor;
    public final String style;
    public final boolean bold;

    public ProductSignetSpan(Context context, int backgroundColor, int inactiveBackgroundColor, int textColor, String style, boolean bold) {
        super(backgroundColor);
        this.inactiveBackgroundColor = inactiveBackgroundColor;
        this.textColor = textColor;
        this.style = style;
        this.bold = bold;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // super sets the background colour on the paint first; the text colour and the typeface
        // are applied on top of it.
        super.updateDrawState(paint);
        paint.setColor(textColor);
        if (bold) {
            // The bold face replaces the paint's whole typeface with the default bold, so any
            // other font family is dropped.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
