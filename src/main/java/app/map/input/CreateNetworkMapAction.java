/*
 * Kotlin Function0 that NetworkMapDialogAction places on the screen stack. When run, it records
 * networkMap as the fragment's selectedPlan and returns a ShowView for the tiles fragment; its
 * three fields are fixed at construction and only read in invoke.
 */
package app.map.input;

import app.base.ScreenStack.ScreenState.ShowView;
import app.map.hint.TileArchiveVerifier;

import kotlin.jvm.functions.Function0;

public final class CreateNetworkMapAction implements Function0 {
    public final NetworkMapFragment fragment;
    public final TileArchiveVerifier networkMap;
    public final MapTilesFragment tilesFragment;

    public CreateNetworkMapAction(NetworkMapFragment networkMapFragment, TileArchiveVerifier networkMap, MapTilesFragment mapTilesFragment) {
        this.fragment = networkMapFragment;
        this.networkMap = networkMap;
        this.tilesFragment = mapTilesFragment;
    }

    @Override
    public final Object invoke() {
        NetworkMapFragment networkMapFragment = this.fragment;
        TileArchiveVerifier networkMap = this.networkMap;
        MapTilesFragment mapTilesFragment = this.tilesFragment;
        // Set before the ShowView is created and returned.
        networkMapFragment.selectedPlan = networkMap;
        return new ShowView(mapTilesFragment);
    }
}
