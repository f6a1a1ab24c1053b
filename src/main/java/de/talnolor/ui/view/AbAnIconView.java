/*
 * Draws a vertical marker: a start icon at one quarter of the view's height, a destination icon at
 * three quarters, and a column of dots between them. The constructor reads the styled attributes
 * and turns both drawables into bitmaps once. onMeasure sizes the view from the start icon, the
 * connector width and the padding. onDraw recomputes all layout fields from the current size on
 * every frame, then paints the dots and then the icons. Both icons are placed using the start
 * icon's dimensions.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;

import app.core.util.AccessibilityUtils;

public class AbAnIconView extends View {

    public int startIconRes;
    public int destIconRes;
    public int connectorColorRes;
    public int connectorWidth;
    public Bitmap startIcon;
    public Bitmap destIcon;
    public Rect connectorRect;
    public int connectorPadding;
    public Paint connectorPaint;
    public int iconLeft;
    public int destIconTop;
    public int startIconTop;
    public boolean showConnector;
    public int connectorPeriod;
    public int connectorRadius;

    public AbAnIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AbAnIconView,
                0, 0
        );
        try {
            // Attributes are read by position within R.styleable.AbAnIconView, so indices 0 to 3
            // depend on the order of that array; each falls back to a library default when unset.
            startIconRes = a.getResourceId(2, de.talnolor.android.R.drawable.haf_ic_loc_start);
            destIconRes = a.getResourceId(3, de.talnolor.android.R.drawable.haf_ic_loc_dest);
            connectorColorRes = a.getResourceId(0, R.color.haf_aban_connector_color);
            // The default dimension is truncated to whole pixels before it is used as the
            // fallback.
            connectorWidth = a.getDimensionPixelSize(1, (int) getResources().getDimension(R.dimen.haf_aban_connector_width));
        } finally {
            a.recycle();
        }
        connectorRect = new Rect();
        Resources resources = getContext().getResources();
        // Bitmaps are built here only, so changing startIconRes or destIconRes afterwards has no
        // visible effect.
        startIcon = AccessibilityUtils.toBitmap(getContext().getDrawable(startIconRes));
        destIcon = AccessibilityUtils.toBitmap(getContext().getDrawable(destIconRes));
        connectorPadding = resources.getDimensionPixelSize(R.dimen.haf_aban_connector_padding_vertical);
        connectorPaint = new Paint();
        connectorPaint.setColor(getContext().getColor(connectorColorRes));
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // Room for two stacked icons plus padding above and below the connector; for a 24px icon
        // and 4px padding this gives 24*2 + 4*2 = 56.
        return Math.max(startIcon.getHeight()*2 + connectorPadding * 2, super.getSuggestedMinimumHeight());
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // The wider of the icon and the connector, so neither is clipped horizontally.
        return Math.max(Math.max(startIcon.getWidth(), connectorWidth), super.getSuggestedMinimumWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int centerX = width / 2;
        int topQuarter = height / 4;
        // Division happens before multiplying, so for height 102 this gives 25*3 = 75 rather than
        // 76.
        int bottomQuarter = height / 4 * 3;
        int iconWidth = startIcon.getWidth();
        int iconHeight = startIcon.getHeight();

        iconLeft = centerX - iconWidth / 2;
        // For height 100 and a 24px icon, the start icon's top is 25 - 12 = 13 and the destination
        // icon's top is 75 - 12 = 63.
        startIconTop = topQuarter - iconHeight / 2;
        destIconTop = bottomQuarter - iconHeight / 2;

        // Continuing the example with 4px padding, the connector runs from 13 + 24 + 4 = 41 down
        // to 63 - 4 = 59.
        int connectorTop = startIconTop + iconHeight + connectorPadding;
        int connectorBottom = destIconTop - connectorPadding;
        int connectorLeft = centerX - connectorWidth / 2;
        int connectorRight = connectorLeft + connectorWidth;
        connectorRect.set(connectorLeft, connectorTop, connectorRight, connectorBottom);

        // Dots are skipped when the connector has no width or the gap is 5px or less, so a
        // squeezed view shows only the icons.
        showConnector = connectorWidth > 0 && connectorBottom - connectorTop > 5;

        connectorRadius = connectorWidth / 2;
        // Each dot's diameter equals the connector width and the period is twice that, so dots and
        // gaps have equal length.
        connectorPeriod = connectorWidth * 2;

        super.onDraw(canvas);

        if (showConnector) {
            int offset = connectorRadius;
            int period = connectorPeriod;
            int centerConnector = connectorRect.centerX();
            int startConnector = connectorRect.top;
            int endConnector = connectorRect.bottom;
            Paint paint = connectorPaint;

            // dots are aligned to multiples of the period
            float start = startConnector - (startConnector % period);
            // If the aligned dot would end above the connector's top edge, the first dot moves
            // down one period. With width 4 (period 8, radius 2) and top 41, start is 40; since 40
            // + 2 is not below 41, the first dot stays at 40.
            if (start + offset < startConnector) {
                start += period;
            }

            // The loop continues while a dot's top edge is above the connector bottom, so the last
            // dot can overhang by up to one radius; with bottom 59 the dots fall at 40, 48 and 56.
            for (float dot = start; dot - offset < endConnector; dot += period) {
                float x = centerConnector;
                float y = dot;
                canvas.drawCircle(x, y, offset, paint);
            }
        }

        // Icons are drawn after the dots so they cover any dot that reaches into them.
        canvas.drawBitmap(startIcon, iconLeft, startIconTop, null);
        canvas.drawBitmap(destIcon, iconLeft, destIconTop, null);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Both axes use the same rule: EXACTLY takes the given size, AT_MOST caps the suggested
        // minimum at that size, and anything else uses the suggested minimum.
        int suggestedWidth = getSuggestedMinimumWidth();
        int suggestedHeight = getSuggestedMinimumHeight();

        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int widthSize = MeasureSpec.getSize(widthSpec);

        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int heightSize = MeasureSpec.getSize(heightSpec);

        int width;
        int height;

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(suggestedWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = suggestedWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(suggestedHeight, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                height = suggestedHeight;
                break;
        }

        setMeasuredDimension(width, height);
    }
}
