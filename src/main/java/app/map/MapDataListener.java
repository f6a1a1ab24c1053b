package app.map;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.map.viewmodel.MapViewModel;

import app.map.hint.AbstractMapOverlay;
import app.map2.MapCallbacks;

/**
 * The callback a map layer reports to: overlays go to the screen's data listener, loading jobs
 * are run as background tasks of the view model. The "$default" mask 2 leaves the owner unset.
 */
public class MapDataListener implements MapCallbacks {

    public final MapViewModel viewModel;
    public final LifecycleOwner owner;
    public final MapCallbacks target;

    public MapDataListener(MapViewModel viewModel, LifecycleOwner owner, MapCallbacks target, int defaults) {
        this.viewModel = viewModel;
        this.owner = (defaults & 2) != 0 ? null : owner;
        this.target = target;
    }

    @Override
    public void onItemAdded(AbstractMapOverlay overlay) {
        if (target != null)
            target.onItemAdded(overlay);
    }

    @Override
    public void onItemRemoved(AbstractMapOverlay overlay) {
        if (target != null)
            target.onItemRemoved(overlay);
    }

    @Override
    public void postAt(int textResId, Runnable block) {
        viewModel.postBackgroundTask(textResId, block);
    }
}
