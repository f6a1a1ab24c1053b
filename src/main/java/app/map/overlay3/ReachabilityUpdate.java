/*
 * Scheduled through AppUtils.runOnUiThread after a successful load. It removes the previous tile
 * source. Unless the layer was disposed meanwhile, it adds the new source, zooms the map to the
 * box and reports success. A disposed layer reports false.
 */
package app.map.overlay3;

import app.map.api.MapOptions;

import de.talnolor.map.viewmodel.MapViewModel;

public final class ReachabilityUpdate implements Runnable {

    public final ReachabilityLayer owner;
    public final ReachabilityLayer.ReachabilityTileSource layer;

    public ReachabilityUpdate(ReachabilityLayer owner, ReachabilityLayer.ReachabilityTileSource layer) {
        this.owner = owner;
        this.layer = layer;
    }

    @Override
    public final void run() {

        ReachabilityLayer reachability = this.owner;
        ReachabilityLayer.ReachabilityTileSource layer = this.layer;

        // The old source is removed even when disposed, so no stale overlay stays on the map.
        if (layer != null) {
            reachability.layerHost.removeLayer(layer);
        }

        if (!reachability.disposed) {

            reachability.layerHost.addLayer(reachability.tileSource);

            if (reachability.bbox != null) {
                MapViewModel viewModel = reachability.viewModel;

                MapOptions opt = new MapOptions();
                opt.defaultZoom = null;
                opt.points = reachability.bbox;
                viewModel.zoomTo(opt);
            }
            reachability.notifyCallback(true);
        } else {
            reachability.notifyCallback(false);
        }
    }

}
