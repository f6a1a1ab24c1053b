/*
 * Handles the remove action for an offline network, using the map service reached through the
 * fragment's binder. It finds the network's position in the service list by matching names. If the
 * match is at position 0, the list is left as it is and the service's downloader is cancelled: it
 * is flagged, interrupted and its stream closed. A match further down removes the network's
 * progress entry, pushes the updated progress map to every service listener, removes the list
 * entry and refreshes the networks. Without a bound service, or with no name match, nothing
 * happens.
 */
package app.map.input;

import java.io.Closeable;
import java.util.Iterator;
import java.util.List;

import app.map.NetworkMapService;
import app.map.hint.TileArchiveVerifier;
import app.offline.tiles.OfflineTileArchiveUpdater;
import app.offline.ui.NetworkAdapter.ItemActionListener;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkRemovalListener implements ItemActionListener {
    public final NetworkMapFragment fragment;

    public NetworkRemovalListener(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void onAction(TileArchiveVerifier tileArchiveVerifier) {
        // The binder is null while the service is not bound, and then the action is ignored.
        NetworkMapService.ServiceBinder mapServiceBinder = this.fragment.serviceBinder;
        if (mapServiceBinder != null) {

            // Throws when the network argument is null.
            Intrinsics.checkNotNullParameter(tileArchiveVerifier, "networkMap");
            List<TileArchiveVerifier> networks = mapServiceBinder.service.networks;
            List<TileArchiveVerifier> arrayList = networks;
            // A linear search by name. Example: names [A, B, C] and target B give index 1; a name
            // not in the list gives -1.
            int i = 0;
            Iterator<TileArchiveVerifier> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (Intrinsics.areEqual((Object) it.next().getName(), (Object) tileArchiveVerifier.getName())) {
                    break;
                } else {
                    i++;
                }
            }
            if (i == 0) {
                OfflineTileArchiveUpdater offlineTileArchiveUpdater = mapServiceBinder.service.downloader;
                // The downloader is stopped only when it has an open input stream; otherwise
                // removing the first entry does nothing.
                if (offlineTileArchiveUpdater != null && offlineTileArchiveUpdater.inputStream != null) {
                    // The flag is set before the interrupt, so the download thread can tell a
                    // cancel from other interruptions.
                    offlineTileArchiveUpdater.cancelled = true;
                    offlineTileArchiveUpdater.interrupt();

                    Closeable closeable = offlineTileArchiveUpdater.inputStream;
                    if (closeable != null) {
                        try {
                            // Any failure while closing the stream is ignored, so the cancel
                            // always finishes.
                            closeable.close();
                        } catch (Throwable th) {
                        }
                    }
                }
            } else if (i > 0) {
                mapServiceBinder.service.progressMap.remove(tileArchiveVerifier.getName());
                // Listeners get the progress map without the removed network's entry before the
                // network list itself changes.
                for (NetworkMapService.ServiceListener progressMap : mapServiceBinder.service.listeners) {
                    progressMap.setProgressMap(mapServiceBinder.service.progressMap);
                }
                // The entry is removed by its index, which the name search just found.
                mapServiceBinder.service.networks.remove(i);
                mapServiceBinder.service.refreshNetworks();
            }
        }
    }
}
