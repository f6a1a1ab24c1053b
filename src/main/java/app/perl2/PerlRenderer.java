/*
 * Holds colors, sizes and drawing state for rendering a PerlView's line, stop markers and walk
 * dots. The constructor reads config options and dimension resources, derives radii and widths,
 * and sets the anchor's offset from the current line area size. The color setters replace colors
 * with the default or highlight color in single-color mode and reset gradientY. getPaint caches
 * one Paint per color, and the draw methods place shapes at centerX and the anchor's anchorY.
 */
package app.perl2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.SparseArray;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

import app.base.RequestOptionsStore;

/**
 * Helper handling the actual rendering and managing internal states required for rendering.
 */
public class PerlRenderer {
    public final Context context;
    /**
     * True unless PERL_MODE is exactly MULTICOLOR, including when it is unset.
     */
    public final boolean singleColorMode;
    public PerlAnchor anchor;
    public int centerX;
    /**
     * Shifts the walk-dot pattern vertically; see drawWalkDots.
     */
    public int walkPhase;
    public int defaultColor;
    public int highlightColor;
    public int lineColor;
    public int stopColor;
    public int accentColor;
    public boolean lineHighlighted;
    public boolean stopHighlighted;
    public boolean accentHighlighted;
    public int gradientStartColor;
    public int startOffset = 0;
    public int maxAlpha = 100;
    public int midAlpha = 50;
    public int endOffset = 0;
    public final Rect rect = new Rect();
    /**
     * Keyed by color: a Paint is configured once when first requested and reused afterwards, so
     * later changes to gradientY do not reach paints already cached.
     */
    public SparseArray<Paint> paintCache = new SparseArray<>();

    public int lineWidth;
    public int halfLineWidth;

    public int minorStopSize;
    public int minorStopRadius;
    public int majorStopSize;
    public int majorStopRadius;
    public int lineRadius;

    public int minorStopInnerRadius;
    public int majorStopInnerRadius;
    public int minorStopStrokeWidth;
    public int majorStopStrokeWidth;

    public int walkDotRadius;
    public int walkDotPeriod;

    public int disruptedGap;
    public int lineStroke;
    public int lineQuarterWidth;

    public int spacing;

    /**
     * -1 means no gradient. getPaint applies a gradient only to new paints while this is
     * non-negative, and applyGradient sets a shader only when it is above zero, clearing the
     * shader at exactly zero.
     */
    public int gradientY = -1;

    public PerlView.MarkerStyle markerStyle = PerlView.MarkerStyle.NONE;
    public TalnolorDataTypes.LineStyle upperLineStyle =
            TalnolorDataTypes.LineStyle.NONE;
    public TalnolorDataTypes.LineStyle lowerLineStyle =
            TalnolorDataTypes.LineStyle.NONE;
    public boolean showStopoverCircles;
    public boolean fillStopoverCircles;

    public int height;
    public int width;
    public int centerY;

    /** The progress shown by the line's gradient, between min and max, split at center (the marker). */
    public int minProgress = 0;
    public int maxProgress = 100;
    public int centerProgress = 50;
    public int progress = 0;

    /**
     * Construct a renderer for the given anchor.
     */
    public PerlRenderer(Context context, PerlAnchor anchor) {
        this.context = context;
        this.anchor = anchor;

        showStopoverCircles = MainConfig.instance.getBooleanOption("PERL_STOPOVER_CIRCLES", true);
        fillStopoverCircles = MainConfig.instance.getBooleanOption("PERL_FILL_STOPOVER_CIRCLES", true);

        RequestOptionsStore config = MainConfig.instance;
        MainConfig.ColorMode singleColor = MainConfig.ColorMode.SINGLECOLOR;
        // every mode other than MULTICOLOR falls back to single color
        this.singleColorMode = ("SINGLECOLOR".equals(config.properties.getString("PERL_MODE", null))
                || !"MULTICOLOR".equals(config.properties.getString("PERL_MODE", null))
                ? singleColor : MainConfig.ColorMode.MULTICOLOR) == singleColor;

        // read all dimensions

        Resources res = context.getResources();

        lineWidth = res.getDimensionPixelSize(R.dimen.haf_perl_line_width);
        halfLineWidth = lineWidth / 2;

        minorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_size);
        minorStopRadius = minorStopSize / 2;

        // Integer halving: a line width of 5 gives halfLineWidth 2, lineStroke 2 and
        // lineQuarterWidth 1.
        lineStroke = halfLineWidth;
        lineQuarterWidth = lineStroke / 2;
        // when we only have a circle and no fill, we adjust the circle radius so that it has the correct inner bounds
        if (showStopoverCircles && fillStopoverCircles == false)
            minorStopRadius = (minorStopSize - halfLineWidth) / 2;

        majorStopSize = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_size);
        majorStopRadius = majorStopSize / 2;

        minorStopInnerRadius = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_inner_size) / 2;
        minorStopStrokeWidth = res.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_stroke_width);
        // Radii run to the middle of the stroke, because Android centers strokes on the path: a
        // size of 12 with stroke 2 gives radius 5, so the stroke's outer edge lands at 6.
        minorStopRadius = (minorStopSize - minorStopStrokeWidth) / 2;
        majorStopInnerRadius = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_inner_size) / 2;
        majorStopStrokeWidth = res.getDimensionPixelSize(R.dimen.haf_perl_major_stop_stroke_width);
        majorStopRadius = (majorStopSize - majorStopStrokeWidth) / 2;

        // lineRadius is a quarter of lineWidth, again with integer rounding.
        lineRadius = halfLineWidth / 2;

        int walkDotSize = res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_size);
        walkDotRadius = walkDotSize / 2;
        // One period is a dot plus the gap: a size of 6 and a distance of 4 give radius 3 and
        // period 10.
        walkDotPeriod = walkDotSize + res.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance);

        // markerStyle is still NONE here and disruptedGap is still 0, so this offset reflects only
        // the state at construction.
        this.anchor.applyOffset(getLineAreaSize());
            
        // Stored halved, so getLineAreaSize doubles it back to about the full resource size for
        // the disrupted style.
        disruptedGap = res.getDimensionPixelSize(R.dimen.haf_perl_line_disrupted_gap) / 2;
    }

    /**
     * Returns the full marker height so that applyOffset can halve it into the anchor's margin.
     * Minor stops use the line width when circles are off, and styles not listed give 0.
     */
    public final int getLineAreaSize() {
        // marker styles by ordinal: 1 major stop, 2 minor stop, 3 disrupted
        switch (markerStyle.ordinal()) {
            case 1:
                return majorStopRadius * 2;
            case 2:
                return showStopoverCircles ? minorStopRadius * 2 : lineWidth;
            case 3:
                return disruptedGap * 2;
        }
        return 0;
    }

    public void setLineColor(int lineColor) {
        if (singleColorMode) {
            // In single-color mode the argument is ignored and the color follows the highlight
            // flag at call time, so that flag must be set before the setter is called.
            lineColor = lineHighlighted ? highlightColor : defaultColor;
        }
        this.lineColor = lineColor;
        // Resetting gradientY disables gradients for paints created afterwards.
        this.gradientY = -1;
    }

    public void setStopColor(int stopColor) {
        if (singleColorMode) {
            stopColor = stopHighlighted ? highlightColor : defaultColor;
        }
        this.stopColor = stopColor;
        this.gradientY = -1;
    }

    public void setAccentColor(int accentColor) {
        if (singleColorMode) {
            accentColor = accentHighlighted ? highlightColor : defaultColor;
        }
        this.accentColor = accentColor;
        this.gradientY = -1;
    }

    public final Paint getPaint(int color) {
        // A cached Paint is returned unchanged, even if gradientY has changed since it was
        // created.
        Paint paint = paintCache.get(color);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            if (gradientY >= 0)
                applyGradient(paint);
            paintCache.put(color, paint);
        }
        return paint;
    }

    public final void applyGradient(Paint paint) {
        // The gradient spans one pixel and clamps, so it acts as a hard switch: with gradientY 40,
        // rows at 40 and above get gradientStartColor and rows at 41 and below get the paint's own
        // color.
        if (gradientY > 0)
            paint.setShader(new LinearGradient(0, gradientY, 0, gradientY + 1,
                    gradientStartColor, paint.getColor(), Shader.TileMode.CLAMP));
        else
            paint.setShader(null);
    }

    public final int getStopInset() {
        // Difference between the stop's radius and the line's radius: lineRadius for major stops
        // and lineQuarterWidth for minor stops; other styles return 0.
        switch (markerStyle.ordinal()) {
            case 1:
                return majorStopRadius - lineRadius;
            case 2:
                return minorStopRadius - lineQuarterWidth;
            default:
                return 0;
        }
    }

    public final void drawStopCircle(Canvas canvas, int radius, int innerRadius, int strokeWidth) {
        // The cached Paint for stopColor is modified in place. The ring is drawn first as a
        // stroke, then the inner dot as a fill, which leaves that paint in FILL style for later
        // users.
        this.getPaint(this.stopColor).setStrokeWidth(strokeWidth);
        this.getPaint(this.stopColor).setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, anchor.anchorY, radius, this.getPaint(stopColor));
        this.getPaint(this.stopColor).setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, anchor.anchorY, innerRadius, this.getPaint(stopColor));
    }

    public final void drawWalkDots(Canvas canvas, int top, int bottom, Paint paint, boolean omitFirst,
                                     boolean omitLast) {
        // The first center is snapped to a grid of walkDotPeriod shifted by walkPhase. With top
        // 25, phase 0, period 10 and radius 3, cy is 25 - 5 + 3 = 23, a dot spanning 20 to 26.
        // omitFirst moves it to 33 because it starts above top; otherwise it stays, since 26 is
        // not above 25.
        float cy = top - ((top + walkPhase) % walkDotPeriod) + walkDotRadius;
        if (omitFirst ? cy - walkDotRadius < top : cy + walkDotRadius < top)
            cy += walkDotPeriod;
        // With omitLast, dots are drawn only while they end at or above bottom; otherwise any dot
        // starting above bottom is drawn even if it runs past it. With bottom 55 and cy 53,
        // omitLast stops at 56, while the other mode draws the dot.
        while (omitLast ? cy + walkDotRadius <= bottom : cy - walkDotRadius < bottom) {
            canvas.drawCircle(centerX, cy, walkDotRadius, paint);
            cy += walkDotPeriod;
        }
    }
}
