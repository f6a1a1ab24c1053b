/*
 * Kotlin Function1 that NetworkItemActionHandler passes to ScreenNavigation.modifyStack. invoke
 * receives the stack's ListBuilder, edits it and returns Unit. It hands its fragment, plan and
 * tiles fragment unchanged to the CreateNetworkMapAction it builds.
 */
package app.map.input;

import app.base.ScreenStack.ScreenState.ShowView;
import app.core.base.stack.ListBuilder;
import app.map.hint.TileArchiveVerifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NetworkMapDialogAction implements Function1 {
    public final NetworkMapFragment fragment;
    public final TileArchiveVerifier networkMap;
    public final MapTilesFragment tilesFragment;

    public NetworkMapDialogAction(NetworkMapFragment networkMapFragment, TileArchiveVerifier networkMap, MapTilesFragment mapTilesFragment) {
        this.fragment = networkMapFragment;
        this.networkMap = networkMap;
        this.tilesFragment = mapTilesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        NetworkMapFragment networkMapFragment = this.fragment;
        TileArchiveVerifier networkMap = this.networkMap;
        MapTilesFragment mapTilesFragment = this.tilesFragment;
        ListBuilder builder = (ListBuilder) obj;
        // Replaces an existing entry with a new CreateNetworkMapAction. Only when nothing was
        // replaced is a plain ShowView pushed, which does not set selectedPlan.
        if (!builder.replaceIfPresent(new CreateNetworkMapAction(networkMapFragment, networkMap, mapTilesFragment))) {
            // The lambda puts off building the ShowView until the stack runs it.
            builder.push(() -> new ShowView(mapTilesFragment));
        }
        return Unit.INSTANCE;
    }
}
