/*
 * Draws a vertical line segment centred horizontally: an upper part from the top to the stop
 * marker, a lower part from the marker to the bottom, and the marker itself. All drawing state
 * lives in the PerlRenderer lineState; setters write into it and onDraw reads it. The marker's y
 * comes from a PerlAnchor, which onAttachedToWindow can tie to another view found by id among the
 * ancestors. Progress maps to a y position, gradientY; any change to progress, its range, the view
 * size or the anchor sets gradientY to -1 so the next onDraw recomputes it and reapplies the
 * gradient to every cached paint. A global layout listener, registered only while attached, tracks
 * the view's screen offset and anchor movement.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.LineStyle;

import app.perl2.PerlAnchor;
import app.perl2.PerlInvalidator;
import app.perl2.PerlRenderer;

/**
 * Draws one section of a line with an upper and lower line part and an
 * optional stop marker. The marker position may follow a referenced view.
 */
public class PerlView extends View {

    /**
     * value matches the integer markerStyle attribute; the constructor picks the style whose value
     * equals it.
     */
    public enum MarkerStyle {
        NONE(0), BIG(1), SMALL(2), GAP(3);

        public final int value;

        MarkerStyle(int value) {
            this.value = value;
        }

    }

    /**
     * setTroubleSection maps COMPLETE to upper, stop and lower highlighted, TO_STOP to upper and
     * stop, FROM_STOP to stop and lower, ONLY_STOP to the stop alone, and NONE to nothing.
     */
    public enum TroubleSection {
        NONE, COMPLETE, TO_STOP, FROM_STOP, ONLY_STOP
    }

    /**
     * Mirrors of the lineState values; the setters write both, but onDraw reads only the lineState
     * copies.
     */
    public int minProgress = 0;
    public int maxProgress = 100;
    public int centerProgress = 50;

    /**
     * Compared in setProgress so an unchanged value causes no redraw.
     */
    public int progress = 0;
    public final LayoutListener layoutListener = new LayoutListener();

    public final PerlRenderer lineState;

    /**
     * Resource id of the view the marker follows, or -1 when the attribute is unset.
     */
    public int stopMarkerReference;

    /**
     * Field initializers run before the constructor body, so this anchor with no reference view
     * already exists when lineState is created with it.
     */
    public PerlAnchor stopAnchor = PerlAnchor.create(this, null);

    public PerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        lineState = new PerlRenderer(context, stopAnchor);

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PerlView, 0, 0);
        try {
            int defaultColor = getContext().getColor(R.color.haf_perl_default);
            lineState.defaultColor = defaultColor;
            lineState.gradientStartColor = getContext().getColor(R.color.haf_perl_replacement);
            lineState.highlightColor = lineState.context.getColor(R.color.bnav_perl_trouble);

            // -1 marks the gradient position stale so the first onDraw computes it.
            lineState.gradientY = -1;
            post(new PerlInvalidator(this));

            setUpperLineColor(a.getColor(R.styleable.PerlView_upperLineColor, defaultColor));
            setLowerLineColor(a.getColor(R.styleable.PerlView_lowerLineColor, defaultColor));
            setMarkerColor(a.getColor(R.styleable.PerlView_markerColor, defaultColor));

            LineStyle defaultLineStyle = LineStyle.SOLID;
            setUpperLineStyle(LineStyle.getLineStyle(
                    a.getInteger(R.styleable.PerlView_upperLineStyle, defaultLineStyle.getValue())
            ));
            setLowerLineStyle(LineStyle.getLineStyle(
                    a.getInteger(R.styleable.PerlView_lowerLineStyle, defaultLineStyle.getValue())
            ));

            // Default 0 selects NONE; a value matching no MarkerStyle, such as 5, throws
            // IllegalArgumentException after the TypedArray is recycled in finally.
            int v = a.getInteger(R.styleable.PerlView_markerStyle, 0);
            boolean found = false;
            for (MarkerStyle style : MarkerStyle.values()) {
                if (style.value == v) {
                    setMarkerStyle(style);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Invalid MarkerStyle! ID was " + v);
            }
            stopMarkerReference = a.getResourceId(R.styleable.PerlView_stopMarkerReference, -1);
        }
        finally {
            a.recycle();
        }
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // At least the major stop size, and at least the minor stop size or twice the line width
        // depending on showStopoverCircles.
        return Math.max(super.getSuggestedMinimumHeight(), Math.max(lineState.majorStopSize, lineState.showStopoverCircles ? lineState.minorStopSize : 2 * lineState.lineWidth));
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), Math.max(2 * lineState.majorStopSize, lineState.showStopoverCircles ? lineState.minorStopSize : 3 * lineState.lineWidth));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Searches the subtree of each ancestor in turn, from the parent upward, so the match
        // under the nearest ancestor wins and the search ends there.
        if (stopMarkerReference != -1) {
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup) {
                View child = ((ViewGroup) parent).findViewById(stopMarkerReference);
                if (child != null) {
                    stopAnchor = PerlAnchor.create(this, child);
                    lineState.anchor = stopAnchor;
                    // The new anchor replaces the one lineState held, and gets the offset for the
                    // current line area size.
                    stopAnchor.applyOffset(lineState.getLineAreaSize());
                    break;
                }
                parent = parent.getParent();
            }
        }

        // Paired with the removal in onDetachedFromWindow, so the listener is registered only
        // while attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until onMeasure has stored a non-zero size.
        if (lineState.width == 0 || lineState.height == 0) {
            return;
        }

        // recompute the y position at which the progress gradient changes
        if (lineState.gradientY < 0) {
            int height = lineState.height;
            // Without a marker the progress split point is half the height; otherwise it is the
            // anchor's y.
            int markerY = lineState.markerStyle == MarkerStyle.NONE ? height / 2 : lineState.anchor.anchorY;
            int min = lineState.minProgress;
            // Clamping max to at least min keeps the range from inverting; the division below is
            // reached only when current lies strictly between min and max, so the divisors are
            // never zero.
            int max = Math.max(lineState.maxProgress, min);
            // A negative centre disables the split and maps the range linearly; otherwise the
            // centre is clamped into min..max.
            int center = lineState.centerProgress < 0 ? -1 : Math.min(Math.max(lineState.centerProgress, min), max);
            int current = lineState.progress;
            int y = height;
            // With height 100, markerY 40, min 0, centre 50 and max 100, progress 25 gives
            // 25*40/50 = 20 and progress 75 gives 25*60/50 + 40 = 70; with no centre, progress 30
            // gives 30.
            if (current <= min) {
                y = 0;
            } else if (current < max) {
                if (center < 0) {
                    y = (current - min) * height / (max - min);
                } else if (current <= center) {
                    y = (current - min) * markerY / (center - min);
                } else {
                    y = (current - center) * (height - markerY) / (max - center) + markerY;
                }
            }
            lineState.gradientY = y;
            // Every cached paint gets the gradient at the new y, not only the paints used in this
            // frame.
            for (int i = 0; i < lineState.paintCache.size(); i++) {
                lineState.applyGradient(lineState.paintCache.valueAt(i));
            }
        }

        // upper line part, ending at the marker
        if (lineState.upperLineStyle != LineStyle.NONE) {
            int left = lineState.centerX - lineState.halfLineWidth;
            int right = lineState.centerX + lineState.halfLineWidth;
            int bottom;
            // With a GAP marker the upper part ends disruptedGap above the vertical centre,
            // ignoring the anchor.
            if (lineState.markerStyle == MarkerStyle.GAP) {
                bottom = lineState.centerY - lineState.disruptedGap;
            } else {
                bottom = lineState.anchor.anchorY - lineState.getStopInset();
            }
            if (lineState.upperLineStyle == LineStyle.SOLID) {
                Paint paint = lineState.getPaint(lineState.accentColor);
                lineState.rect.set(left, 0, right, bottom);
                canvas.drawRect(lineState.rect, paint);
            } else if (lineState.upperLineStyle == LineStyle.DOTTED) {
                // The trailing flag set from markerStyle BIG belongs to the end that meets the
                // marker; the lower part below passes it in the other position for the same
                // reason.
                lineState.drawWalkDots(canvas, 0, bottom, lineState.getPaint(lineState.accentColor), false, lineState.markerStyle == MarkerStyle.BIG);
            }
        }

        // lower line part, starting at the marker
        if (lineState.lowerLineStyle != LineStyle.NONE) {
            int left = lineState.centerX - lineState.halfLineWidth;
            int right = lineState.centerX + lineState.halfLineWidth;
            int top;
            if (lineState.markerStyle == MarkerStyle.GAP) {
                top = lineState.centerY + lineState.disruptedGap;
            } else {
                top = lineState.anchor.anchorY + lineState.getStopInset();
            }
            if (lineState.lowerLineStyle == LineStyle.SOLID) {
                // The lower part uses lineColor while the upper part uses accentColor, so the two
                // halves can be coloured and highlighted separately.
                Paint paint = lineState.getPaint(lineState.lineColor);
                lineState.rect.set(left, top, right, lineState.height);
                canvas.drawRect(lineState.rect, paint);
            } else if (lineState.lowerLineStyle == LineStyle.DOTTED) {
                lineState.drawWalkDots(canvas, top, lineState.height, lineState.getPaint(lineState.lineColor), lineState.markerStyle == MarkerStyle.BIG, false);
            }
        }

        switch (lineState.markerStyle) {
            case BIG:
                lineState.drawStopCircle(canvas, lineState.majorStopRadius, lineState.majorStopInnerRadius, lineState.majorStopStrokeWidth);
                break;
            case SMALL:
                if (lineState.showStopoverCircles) {
                    lineState.drawStopCircle(canvas, lineState.minorStopRadius, lineState.minorStopInnerRadius, lineState.minorStopStrokeWidth);
                } else {
                    // Without stopover circles the small marker is a lineWidth square just right
                    // of the line, centred on the anchor; with lineWidth 8 it spans centerX+4 to
                    // centerX+12 and anchorY-4 to anchorY+4.
                    int left = lineState.centerX + lineState.halfLineWidth;
                    int top = lineState.anchor.anchorY - lineState.halfLineWidth;
                    int size = lineState.lineWidth;
                    Paint paint = lineState.getPaint(lineState.stopColor);
                    lineState.rect.set(left, top, size + left, top + size);
                    canvas.drawRect(lineState.rect, paint);
                }
                break;
            case GAP: {
                // Fills a line-wide rectangle right of the line over the 2*disruptedGap span
                // around the centre that both line parts leave empty.
                int left = lineState.centerX + lineState.halfLineWidth;
                int centerY = lineState.centerY;
                int gap = lineState.disruptedGap;
                int right = lineState.lineWidth + left;
                Paint paint = lineState.getPaint(lineState.context.getColor(R.color.haf_perl_line_disrupted_gap));
                lineState.rect.set(left, centerY - gap, right, centerY + gap);
                canvas.drawRect(lineState.rect, paint);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Work is done only when the size changes: centres are updated, the anchor is recomputed
        // and the gradient is marked stale.
        if (measuredWidth != lineState.width || measuredHeight != lineState.height) {
            lineState.width = measuredWidth;
            lineState.height = measuredHeight;
            lineState.centerX = measuredWidth / 2;
            lineState.centerY = measuredHeight / 2;
            PerlAnchor anchor = lineState.anchor;
            // The anchor's y is recomputed only once its own view has a measured height.
            if (anchor.perlView.getMeasuredHeight() > 0) {
                anchor.anchorY = anchor.computeAnchorY();
            }
            lineState.gradientY = -1;
        }
    }

    /**
     * Does not redraw; the new centre takes effect on the next onDraw.
     */
    public void setCenterProgress(int center) {
        centerProgress = center;
        lineState.centerProgress = center;
        lineState.gradientY = -1;
    }

    /**
     * Applies one colour to the upper part, the marker and the lower part.
     */
    public void setColor(int color) {
        lineState.setAccentColor(color);
        lineState.setStopColor(color);
        lineState.setLineColor(color);
        postInvalidate();
    }

    public void setLineStyle(LineStyle lineStyle) {
        lineState.upperLineStyle = lineStyle;
        lineState.lowerLineStyle = lineStyle;
        postInvalidate();
    }

    public void setLowerLineColor(int lowerLineColor) {
        lineState.setLineColor(lowerLineColor);
        postInvalidate();
    }

    public void setLowerLineStyle(LineStyle lowerLineStyle) {
        lineState.lowerLineStyle = lowerLineStyle;
        postInvalidate();
    }

    public void setMarkerColor(int markerColor) {
        lineState.setStopColor(markerColor);
        postInvalidate();
    }

    /**
     * The anchor offset is reapplied only on an actual change, since the line area size it uses
     * depends on the marker style.
     */
    public void setMarkerStyle(MarkerStyle style) {
        if (lineState.markerStyle != style) {
            lineState.markerStyle = style;
            lineState.anchor.applyOffset(lineState.getLineAreaSize());
        }
        postInvalidate();
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
        lineState.maxProgress = max;
        lineState.gradientY = -1;
    }

    public void setMinProgress(int min) {
        minProgress = min;
        lineState.minProgress = min;
        lineState.gradientY = -1;
    }

    /**
     * The redraw is posted to the view's UI thread rather than run directly.
     */
    public final void setProgress(int p) {
        if (progress != p) {
            progress = p;
            lineState.progress = p;
            lineState.gradientY = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }

    public void setTroubleSection(TroubleSection troubleSection) {
        lineState.accentHighlighted = troubleSection == TroubleSection.COMPLETE || troubleSection == TroubleSection.TO_STOP;
        // Each highlight flag is set before the matching colour setter, and each setter receives
        // the current stopColor.
        lineState.setAccentColor(lineState.stopColor);

        lineState.stopHighlighted = troubleSection != TroubleSection.NONE;
        lineState.setStopColor(lineState.stopColor);

        lineState.lineHighlighted = troubleSection == TroubleSection.COMPLETE || troubleSection == TroubleSection.FROM_STOP;
        lineState.setLineColor(lineState.stopColor);
        postInvalidate();
    }

    public void setUpperLineColor(int upperLineColor) {
        lineState.setAccentColor(upperLineColor);
        postInvalidate();
    }

    public void setUpperLineStyle(LineStyle upperLineStyle) {
        lineState.upperLineStyle = upperLineStyle;
        postInvalidate();
    }

    /**
     * Invalidates the view when its position on screen changes and updates
     * the stop anchor after layout.
     */
    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Adds the top of this view and of every ViewGroup ancestor; a view at top 10 inside a
            // parent at top 200 gives 210, stored as walkPhase.
            int dt = getTop();
            ViewParent activity = getParent();
            while (activity instanceof ViewGroup) {
                dt += ((ViewGroup) activity).getTop();
                activity = activity.getParent();
            }
            if (dt != lineState.walkPhase) {
                lineState.walkPhase = dt;
                postInvalidate();
            }

            // After each layout a measured anchor is recomputed, and a moved anchor marks the
            // gradient stale because the marker y feeds the progress split.
            if (stopAnchor.isMeasured()) {
                int anchorY = stopAnchor.computeAnchorY();
                if (anchorY != stopAnchor.anchorY) {
                    stopAnchor.anchorY = anchorY;
                    lineState.gradientY = -1;
                    postInvalidate();
                }
            }
        }
    }
}
