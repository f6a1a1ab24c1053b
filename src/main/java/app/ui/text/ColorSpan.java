/*
 * Replaces the text it covers with a filled dot in a fixed colour. The dot's diameter is half the
 * font's ascent-to-descent height, and it has padding on each side.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a coloured dot, as tall as half the text, in place of the text it covers (a marker in a
 * line of message summaries).
 */
public class ColorSpan extends ReplacementSpan {
    public final int color;
    public final float padding;

    public ColorSpan(Context context, int color) {
        this.color = color;
        // Converts 2 density-independent pixels to pixels, e.g. 4 px at density 2.
        this.padding = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the diameter plus padding on both sides. For example, ascent -30 and descent 10
        // at density 2 give 20 + 8 = 28.
        return Math.round(diameter(paint) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float radius = diameter(paint) / 2f;
        // The paint is shared with the surrounding text, so its colour and style are saved here
        // and restored after drawing.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Ascent is negative, so (ascent + descent) / 2 lifts the centre from the baseline y to
        // the middle of the glyphs.
        canvas.drawCircle(x + padding + radius, y + (paint.ascent() + paint.descent()) / 2f, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    public float diameter(Paint paint) {
        return (paint.descent() - paint.ascent()) / 2f;
    }
}
