package f.a.i.mapoverlay;

public final class MapLifecycleObserver implements s.p.u_2 {
    public final LiveMapController mapController;

    public MapLifecycleObserver(LiveMapController controller) {
        this.mapController = controller;
    }

    /**
     * Resume sets active before refresh, so refresh sees the map as active. Pause cancels both
     * schedulers, so no loads or marker updates run in the background. Other events are ignored.
     */
    @Override
    public void d(s.p.w_2 owner, s.p.p.a event) {
        LiveMapController mapController = this.mapController;
        if(event == s.p.p.a.ON_RESUME) {
            mapController.active = true;
            mapController.refresh();
            mapController.updateLayer(true);
        } else if(event == s.p.p.a.ON_PAUSE) {
            mapController.active = false;
            mapController.loaderScheduler.cancel();
            mapController.markerScheduler.cancel();
            mapController.updateLayer(false);
        }
    }
}
