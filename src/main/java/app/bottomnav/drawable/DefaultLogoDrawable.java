/*
 * Paints a centred circle that fills the shorter side of its bounds, and reports a 24 dp square as
 * its intrinsic size. Alpha and colour filter changes apply to the circle's paint and trigger a
 * redraw.
 */
package app.bottomnav.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Logo for an entry without a logo of its own: a filled circle in the theme's primary colour,
 * 24 dp in size.
 */
public class DefaultLogoDrawable extends Drawable {
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public DefaultLogoDrawable(Context context) {
        TypedValue value = new TypedValue();
        // The theme's colorPrimary is used only when it resolves to a colour integer. An
        // unresolved attribute or a value of another type falls back to a fixed colour.
        int color = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : 0xFF607D8B;
        circlePaint.setColor(color);
        // At a density of 3.0, the 24 dp become 72 px.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, circlePaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since anti-aliased edges and alpha leave pixels partly
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
