package app.map.hint;

import android.content.Context;

import java.util.List;

import app.model2.Routable;

/**
 * The action of the map's "loading" notice for a route overlay: draws the overlay again with the
 * routes its items have by now.
 */
public final class LoadingTask implements Runnable {
    public final Context context;
    public final List<Routable> items;
    public final RouteOverlay overlay;

    public LoadingTask(Context context, List<Routable> items, RouteOverlay overlay) {
        this.context = context;
        this.items = items;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.refresh();
    }
}
