/*
 * Runs one load of the mobility map for a MobilityMapSource. It interrupts the previous run's
 * loader, builds a new MobilityLoader for the settings' bounding box and the current viewport,
 * posts it as a background task only when it reports that loading is needed, and stores it on the
 * source. Loaded markers come back through MobilityLoadListener.
 */
package f.a.i.mapoverlay;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.map.hint.MobilityLoader;

import de.talnolor.maps.pojo.MobilityMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Action that loads the mobility map.
 */
public final class MobilityLoadAction extends Lambda<Unit> implements Function0<Unit> {
    public final MobilityMap mobilityMap;
    public final MobilityMapSource mapSource;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    public MobilityLoadAction(final MobilityMap map, final MobilityMapSource source,
                              final Context context, final LifecycleOwner lifecycleOwner) {
        // Sets the Kotlin lambda arity to zero, matching the argument-free invoke.
        super(0);
        mobilityMap = map;
        mapSource = source;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Starts loading the mobility map data.
     */
    @Override
    public Unit invoke() {

        if (mapSource.mapLoader != null) {
            // Interrupt the outdated loader.
            mapSource.mapLoader.interrupt();
        }

        MobilityLoader loader = new MobilityLoader(context, new MobilityLoadListener(this), mobilityMap,
                mapSource.mapSettings, mapSource.mapSettings.boundingBox, true);
        // The viewport is read at call time, so each run uses the latest value; it is null if the
        // view model has never set one.
        loader.viewport = mapSource.mapViewModel.viewport.getValue();
        if (loader.needsLoading()) {
            mapSource.mapViewModel.postBackgroundTask(de.talnolor.common.R.string.haf_map_notification_loading, loader);
        }
        // Stored even when it was not posted, so the next run or clear() interrupts this loader.
        mapSource.mapLoader = loader;
        return Unit.INSTANCE;
    }
}
