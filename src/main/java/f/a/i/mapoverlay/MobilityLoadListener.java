/*
 * Receives MobilityLoader callbacks for one load action and forwards the loaded markers into the
 * owning source's LiveData; start and error events are ignored.
 */
package f.a.i.mapoverlay;

import app.map2.MarkerBuilder;
import app.map.hint.MobilityLoader;

import java.util.Vector;

/**
 * Listener that passes the loaded items to the mobility map source.
 */
public final class MobilityLoadListener implements MobilityLoader.LoaderCallback {
    public final MobilityLoadAction owner;

    public MobilityLoadListener(final MobilityLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public void onStationsLoaded(final Vector<MarkerBuilder> items) {
        // postValue delivers the vector on the main thread, so a background loader can report
        // through it; if several posts arrive before delivery, only the last one is delivered.
        owner.mapSource.mutableItems.postValue(items);
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onError() {
    }
}
