package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.bottomnav.MapTouchHandler;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;

/**
 * The map area of a request screen: touches on it go to the touch handler (which expands and
 * collapses the form around the map), and a center marker shows the point a location is picked
 * at. While a drag runs the marker is lifted.
 */
public class RequestScreenMapInputLayout extends FrameLayout {
    public final MapTouchHandler touchHandler;
    public final ImageView centerMarker;
    public boolean expandingEnabled = true;
    /** Whether the request form is shown beside the map (false while the map takes the screen). */
    public boolean inputShown = true;
    public boolean centerMarkerHidden;
    public boolean centerMarkerDisabled;
    public int markerOffsetHorizontal;
    public int markerOffsetVertical;

    public RequestScreenMapInputLayout(Context context) {
        this(context, null);
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new MapTouchHandler(context);
        touchHandler.content = this;
        centerMarker = new ImageView(context);
        centerMarker.setImageResource(R.drawable.haf_ic_loc_start);
        addView(centerMarker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMapViewModel(MapViewModel mapViewModel) {
        touchHandler.mapViewModel = mapViewModel;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (expandingEnabled && touchHandler.mapViewModel != null) {
            touchHandler.onTouch(this, event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                liftMarker(true);
            }
        }
        return false;
    }

    public void setExpandingEnabled(boolean enabled) {
        this.expandingEnabled = enabled;
    }

    public void setHideCenterMarker(boolean hide) {
        this.centerMarkerHidden = hide;
        updateMarker();
    }

    public void setDisableCenterMarker(boolean disable) {
        this.centerMarkerDisabled = disable;
        updateMarker();
    }

    public void setMarkerOffsetHorizontal(int offset) {
        this.markerOffsetHorizontal = offset;
        centerMarker.setTranslationX(offset);
    }

    public void setMarkerOffsetVertical(int offset) {
        this.markerOffsetVertical = offset;
        centerMarker.setTranslationY(offset);
    }

    /** Sets the marker down again after a drag. */
    public void endDrag() {
        liftMarker(false);
    }

    /** Back to the start: marker shown and in the middle, nothing lifted. */
    public void reset() {
        centerMarkerHidden = false;
        setMarkerOffsetHorizontal(0);
        setMarkerOffsetVertical(0);
        liftMarker(false);
        updateMarker();
    }

    public void liftMarker(boolean lifted) {
        centerMarker.animate().translationY(markerOffsetVertical - (lifted ? centerMarker.getHeight() / 4f : 0)).setDuration(150).start();
    }

    public void updateMarker() {
        centerMarker.setVisibility(centerMarkerHidden ? GONE : VISIBLE);
        centerMarker.setAlpha(centerMarkerDisabled ? 0.4f : 1f);
    }
}
