/*
 * Draws an arrow drawable rotated by orientation degrees around the centre of its bounds.
 * startTracking registers an ArrowViewListener with BearingTracker only when all of these hold:
 * the view is not in edit mode, is attached, is active, is not already tracking, and has a
 * reference point. stopTracking unregisters the listener. Attach and detach, view visibility,
 * window visibility and screen state all call these two methods, and repeated calls return early.
 * onSizeChanged computes the bounds and the drawable that onDraw paints. setOrientation coalesces
 * redraws through invalidatePending.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;

import app.location.core.BearingTracker;
import app.base.ui.arrow.ArrowViewListener;
import app.core.util.AccessibilityUtils;

/**
 * Arrow rotated to an orientation in degrees. It tracks a reference point through BearingTracker
 * only while active, attached, visible and the screen is on.
 */
public class ArrowView extends View {
    /**
     * Passed as both the default style attribute and the default style resource; 0 means no
     * default style.
     */
    public static final int DEFAULT_VALUE = 0;

    // the bounds of the arrow
    public Rect bounds;
    /**
     * The intrinsic height is used for both width and height, so the arrow is laid out as a
     * square.
     */
    public final int arrowHeight;
    public int arrowDrawableRes;
    public Paint paint;

    public boolean isTracking;
    public BearingTracker.BearingListener trackingHandle;
    public GeoPoint referencePoint;
    public Drawable arrowDrawable;
    public Drawable rotatedDrawable;
    public float orientation = 0f;
    public volatile boolean active = false;
    /**
     * Set by setOrientation and cleared at the start of onDraw, so at most one postInvalidate is
     * queued between frames.
     */
    public boolean invalidatePending;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_VALUE);
        paint = new Paint();

        // Parse custom attr
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ArrowView,
                DEFAULT_VALUE, DEFAULT_VALUE
        );
        try {
            arrowDrawableRes = a.getResourceId(R.styleable.ArrowView_arrowDrawable, R.drawable.haf_arrow_radar);
        } finally {
            a.recycle();
        }

        arrowDrawable = getContext().getDrawable(arrowDrawableRes);
        arrowHeight = arrowDrawable.getIntrinsicHeight();

        paint.setFilterBitmap(true);
        bounds = new Rect();
    }

    /**
     * Also redraws, because onDraw paints nothing while inactive outside edit mode.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            startTracking();
        }
        else {
            stopTracking();
        }
        postInvalidate();
    }

    /**
     * The result is 'preferred' unless the spec constrains it; with preferred 48, AT_MOST 40 gives
     * 40, EXACTLY 60 gives 60, and UNSPECIFIED gives 48.
     */
    public final int measureDimension(int preferred, int measureSpec) {
        int result = preferred;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(preferred, specSize);
        }

        return result;
    }

    public final void startTracking() {
        if (isInEditMode()) {
            return;
        }
        if (!isAttachedToWindow()) {
            return;
        }
        if (!active) {
            return;
        }
        if (isTracking) {
            return;
        }
        if (referencePoint == null) {
            return;
        }

        trackingHandle = new ArrowViewListener(this);
        // isTracking holds the result of addListener, so a failed registration leaves the view
        // untracked; stopTracking then does nothing until a later start succeeds.
        isTracking = BearingTracker.getInstance(getContext()).addListener(trackingHandle, referencePoint, -1L);
        if (!isTracking) {
            // The arrow is hidden when tracking cannot start; making the view VISIBLE again
            // triggers another attempt through onVisibilityChanged.
            setVisibility(GONE);
        }

    }

    public final void stopTracking() {
        if (!isTracking) {
            return;
        }

        // Uses the same handle that startTracking registered, which is why the handle is kept
        // until this point.
        BearingTracker.getInstance(getContext()).removeListener(trackingHandle);

        trackingHandle = null;
        isTracking = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTracking();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTracking();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // as early as possible, so if the arrow already changed orientation while we were rendering we will be notified
        invalidatePending = false;

        super.onDraw(canvas);

        // In edit mode the arrow is drawn even while inactive, so layout previews show it.
        if (!isInEditMode() && !active) {
            return;
        }

        // rotatedDrawable stays null until the first onSizeChanged, so a draw before layout paints
        // nothing.
        canvas.rotate(orientation, bounds.centerX(), bounds.centerY());
        if (rotatedDrawable != null) {
            rotatedDrawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dx = getPaddingLeft() + getPaddingRight();
        int dy = getPaddingTop() + getPaddingBottom();
        int w, h;
        if (arrowDrawable == null) {
            w = h = 0;
        }
        else {
            // A drawable without an intrinsic size reports a non-positive height; this falls back
            // to 1px so the view is not measured as empty.
            w = arrowHeight > 0 ? arrowHeight : 1;
            h = arrowHeight > 0 ? arrowHeight : 1;
        }

        int width = measureDimension(w + dx, widthMeasureSpec);
        int height = measureDimension(h + dy, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        switch (screenState) {
            // Turning the screen off releases the listener, and turning it on tries to register it
            // again.
            case SCREEN_STATE_OFF:
                stopTracking();
                break;
            case SCREEN_STATE_ON:
                startTracking();
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int maxInnerWidth = w - getPaddingLeft() - getPaddingRight();
        int maxInnerHeight = h - getPaddingTop() - getPaddingBottom();
        // The arrow is never larger than its intrinsic height or the inner area. For w = 60 with
        // 4px padding on each side and arrowHeight 48, the inner width is 52, the arrow is 48
        // wide, and the bounds run from 6 to 54.
        int maxArrowWidth = Math.min(maxInnerWidth, arrowHeight);
        int maxArrowHeight = Math.min(maxInnerHeight, arrowHeight);

        int centerX = w / 2;
        int centerY = h / 2;
        int halfDiag = maxArrowWidth / 2;
        int halfHeight = maxArrowHeight / 2;

        bounds.set(centerX - halfDiag, centerY - halfHeight, centerX + halfDiag, centerY + halfHeight);
        // Shifts the box to the centre of the padded area; with left padding 10 and right padding
        // 0, it moves 5px right.
        bounds.offset((getPaddingLeft() - getPaddingRight()) / 2, (getPaddingTop() - getPaddingBottom()) / 2);

        arrowDrawable.setBounds(bounds);

        if(arrowDrawable instanceof VectorDrawable) {
            // A VectorDrawable is converted to a bitmap drawable after its bounds are set; other
            // drawable types are drawn directly.
            rotatedDrawable = new BitmapDrawable(getResources(), AccessibilityUtils.toBitmap(arrowDrawable));
        }
        else {
            rotatedDrawable = arrowDrawable;
        }
        rotatedDrawable.setBounds(bounds);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, and visibility is that view's new value.
        switch (visibility) {
            case VISIBLE:
                startTracking();
                break;

            case GONE:
            case INVISIBLE:
                stopTracking();
                break;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                startTracking();
                break;

            case GONE:
            case INVISIBLE:
                stopTracking();
                break;
        }
    }

    /**
     * sets the alpha for the arrow, a value from 0 (transparent) to 255 (opaque)
     *
     * @param alpha the alpha
     */
    public void setAlpha(int alpha) {
        // Both drawables get the alpha because rotatedDrawable can be a separate bitmap drawable.
        // No redraw is requested here.
        arrowDrawable.setAlpha(alpha);
        if (rotatedDrawable != null) {
            rotatedDrawable.setAlpha(alpha);
        }
    }

    /**
     * set the orientation of the arrow in degrees, going clockwise
     *
     * @param orientation the orientation
     */
    public void setOrientation(float orientation) {
        // Java's % keeps the sign, so 450 becomes 90 and -90 stays -90, which canvas.rotate
        // accepts.
        this.orientation = orientation % 360;
        if (invalidatePending) {
            return;
        }
        invalidatePending = true;
        postInvalidate();
    }

    /**
     * sets the reference point this arrow tracks
     *
     * @param referencePoint the point
     */
    public void setReferencePoint(GeoPoint referencePoint) {
        this.referencePoint = referencePoint;
        // Stopping first forces a fresh registration for the new point; with a null point tracking
        // simply ends.
        stopTracking();
        startTracking();
    }
}
