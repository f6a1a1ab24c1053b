/*
 * Handles a tap on a network map entry: a plan that can be shown now opens on a tiles screen, and
 * any other plan has its download started.
 */
package app.map.input;

import app.map.NetworkMapService;
import app.map.hint.TileArchiveVerifier;
import app.offline.ui.NetworkAdapter;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

public final class NetworkItemActionHandler implements NetworkAdapter.ItemActionListener {
    public final NetworkMapFragment fragment;

    public NetworkItemActionHandler(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void onAction(TileArchiveVerifier networkMap) {
        NetworkMapFragment fragment = this.fragment;
        // Opens when the plan cannot be downloaded or is already downloaded; the stack is changed
        // through NetworkMapDialogAction.
        if (!networkMap.isDownloadable() || networkMap.isDownloaded()) {
            MapTilesFragment mapTilesFragment = new MapTilesFragment(fragment, networkMap);
            ScreenNavigation navigation = fragment.getNavigation();
            navigation.ensureStack("LineNetworkOverviewScreen.networkmap", true);
            navigation.modifyStack("LineNetworkOverviewScreen.networkmap", new NetworkMapDialogAction(fragment, networkMap, mapTilesFragment));
            return;
        }
        // Without a bound service binder no download starts, but the download event is still
        // tracked.
        NetworkMapService.ServiceBinder localBinder = fragment.serviceBinder;
        if (localBinder != null) {
            localBinder.download(networkMap);
        }
        Webbug.trackEvent("networkmap-download-pressed");
    }
}
