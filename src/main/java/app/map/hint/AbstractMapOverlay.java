package app.map.hint;

import android.content.Context;

import app.map2.MapCallbacks;
import app.map2.MapShape;
import app.map2.MarkerBuilder;
import app.rss.callback.Callback;
import app.search.support.RequestError;
import de.talnolor.mapcore.R;

import java.util.Vector;

/**
 * Base class for map overlays that build and hold their elements and report updates to the map callbacks.
 */
public abstract class AbstractMapOverlay implements Callback {

    public final Context context;
    public Vector<? extends MapShape> markers;
    public Vector<MarkerBuilder> items;
    public MapCallbacks callback;

    public int markerDiameter;
    public float scale;

    public AbstractMapOverlay(Context context, MapCallbacks callback) {
        this.context = context;
        this.callback = callback;
        this.markerDiameter = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);
    }

    public void beforeBuild() {
        // potential override for subclass
    }

    public void afterBuild() {
        // potential override for subclass
    }

    public abstract void build2();

    /**
     * Throws if no build has run yet, because items is still null.
     */
    public Vector<MarkerBuilder> getItemsCopy() {
        return new Vector<>(items);
    }

    /**
     * Runs beforeBuild, build2 and afterBuild in that order and returns this for chaining.
     */
    public final AbstractMapOverlay initialize() {
        beforeBuild();
        // fire the actual element building
        build2();
        afterBuild();
        return this;
    }

    /**
     * Rebuilds without the before and after hooks. build2 must leave markers non-null. Every
     * marker gets scale as its width, which is 0 until scale is set.
     */
    public void applyUpdate() {
        // create update overlay
        build2();
        // apply option values
        for (MapShape item : markers) {
            item.setWidth(scale);
        }
        // apply callbacks
        callback.onItemAdded(this);
    }

    public Vector<? extends MapShape> getMapShapes() {
        return markers;
    }

    public Vector<MarkerBuilder> getLocations() {
        return items;
    }

    public void refresh() {
        applyUpdate();
    }

    @Override
    public void onComplete() {
        applyUpdate();
    }

    @Override
    public void onError(RequestError requestError) {
    }
}
