/*
 * Positive-button handler of the delete dialog. It deletes the stored map, refreshes that map's
 * row in the fragment by name, and, if the deleted map was the one selected, clears the selection
 * and pops the navigation back stack to the "LineNetworkOverviewScreen.networkmap" entry.
 */
package app.map.input;

import android.content.DialogInterface;

import app.map.hint.TileArchiveVerifier;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class NetworkRemoveClickListener implements DialogInterface.OnClickListener {
    public final NetworkMapFragment.DeleteMapListener listener;
    public final TileArchiveVerifier networkMap;

    public NetworkRemoveClickListener(NetworkMapFragment.DeleteMapListener deleteMapListener, TileArchiveVerifier tileArchiveVerifier) {
        this.listener = deleteMapListener;
        this.networkMap = tileArchiveVerifier;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NetworkMapFragment.DeleteMapListener deleteMapListener = this.listener;
        TileArchiveVerifier tileArchiveVerifier = this.networkMap;

        // The archive is deleted first, so the row refresh that follows shows the map's state
        // after deletion.
        tileArchiveVerifier.delete();
        deleteMapListener.fragment.refreshItem(tileArchiveVerifier.getName());
        // The comparison uses equals with the selected plan. A null selection never matches, so
        // navigation is left alone.
        if (tileArchiveVerifier.equals(deleteMapListener.fragment.selectedPlan)) {
            NetworkMapFragment networkMapFragment = deleteMapListener.fragment;
            networkMapFragment.selectedPlan = null;
            networkMapFragment.getNavigation().popBackStack("LineNetworkOverviewScreen.networkmap", true);
        }
    }
}
