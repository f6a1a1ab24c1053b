/*
 * Draws the parent's circle first, then a letter C centred on it whose size follows the bounds at
 * each draw.
 */
package app.bottomnav.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * The "C" logo: a white bold letter C on the default logo circle.
 */
public class CLogoDrawable extends DefaultLogoDrawable {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CLogoDrawable(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text size is 60% of the shorter side, so 40 × 40 px bounds give 24 px.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.6f);
        // ascent is negative and descent positive, so subtracting half their sum from the centre
        // puts the glyph's vertical middle on the centre line.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("C", bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The letter fades together with the circle, and the parent call also invalidates.
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }
}
