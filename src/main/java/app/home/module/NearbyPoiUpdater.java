/*
 * Copies a result list of nearby points of interest into the module's adapter when run, then ends
 * the module's loading state. The adapter keeps three parallel lists: locations, info texts and
 * info icons.
 */
package app.home.module;

import android.view.View;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyPoiView;

import app.core.home.data.PoiAdapter;

import java.util.List;

public final class NearbyPoiUpdater implements Runnable {

    public final HomeModuleNearbyPoiView.PoiSearchTask owner;
    public final List stops;

    public NearbyPoiUpdater(HomeModuleNearbyPoiView.PoiSearchTask poiSearchTask, List list) {
        this.owner = poiSearchTask;
        this.stops = list;
    }

    @Override
    public final void run() {
        HomeModuleNearbyPoiView view = owner.outer;
        PoiAdapter adapter = view.resultAdapter;
        View.OnClickListener listener = view.clickListener;
        // All three lists are cleared and then refilled together, so index i refers to the same
        // entry in each of them.
        adapter.locations.clear();
        adapter.infoTexts.clear();
        adapter.infoIcons.clear();
        // A null list leaves the adapter empty. Elements must be Location instances, or the cast
        // throws.
        if (stops != null) {
            for (int i = 0; i < stops.size(); i++) {
                adapter.locations.add((Location) stops.get(i));
                adapter.infoTexts.add(null);
                adapter.infoIcons.add(null);
            }
        }
        adapter.clickListener = listener;
        adapter.refresh();
        // The second argument is true when the list is null or empty, as with zero results.
        owner.outer.setLoadingState(false, stops == null || stops.isEmpty());
    }
}
