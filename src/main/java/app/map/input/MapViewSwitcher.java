/*
 * Swaps the map container between the map fragment and a station list fragment. showList and
 * showMap each replace the container's fragment, set the map content's mode to "LIST" or "MAP",
 * and report the new mode through onViewModeChanged (false for the list, true for the map). While
 * the list is shown, the flyout is closed and its state and provider are kept in the saved fields.
 * showMap hands them back to the flyout before clearing them.
 */
package app.map.input;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.talnolor.common.R;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.view.BasicMapContent;

import app.map.api.MapController;
import app.map.flyout.FlyoutProvider;
import app.map.hint.MapSettings;
import app.ui.util.AppUiKt;

public final class MapViewSwitcher {
    public final Flyout flyout;
    public final FragmentManager fragmentManager;
    public MapListFragment listFragment;
    public final MapController mapComponent;
    public final BasicMapContent mapContent;
    public final Function1<Boolean, Unit> onViewModeChanged;
    public final Function0<MapListFragment> listFragmentFactory;
    public final MapSettings settings;
    /**
     * Set by showList when a flyout exists and cleared by showMap; it never holds DRAGGING,
     * because showList stores COLLAPSED instead.
     */
    public Flyout.State savedFlyoutState;
    public FlyoutProvider savedFlyoutProvider;

    public MapViewSwitcher(FragmentManager fragmentManager, BasicMapContent mapContent, MapSettings settings, MapController mapComponent, Flyout flyout, Function0<? extends MapListFragment> mapListViewFragmentFactory, Function1<? super Boolean, Unit> onViewModeChanged) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(mapComponent, "mapComponent");
        Intrinsics.checkNotNullParameter(mapListViewFragmentFactory, "mapListViewFragmentFactory");
        Intrinsics.checkNotNullParameter(onViewModeChanged, "onViewModeChanged");
        this.fragmentManager = fragmentManager;
        this.mapContent = mapContent;
        this.settings = settings;
        this.mapComponent = mapComponent;
        this.flyout = flyout;
        this.listFragmentFactory = (Function0<MapListFragment>) mapListViewFragmentFactory;
        this.onViewModeChanged = (Function1<Boolean, Unit>) onViewModeChanged;
    }

    /**
     * True only when a map mode is set and its system list flag is Boolean.TRUE; a null mode or a
     * null flag gives false.
     */
    public final boolean isListAllowed() {
        MapMode mapMode = this.settings.mapMode;
        return Intrinsics.areEqual(mapMode != null ? mapMode.getSystemModeList() : null, Boolean.TRUE);
    }

    public final void showFragment(Fragment fragment) {
        // A commit after the manager has saved its state would throw, so the swap is skipped.
        // showList and showMap still set the mode and invoke the callback afterwards.
        if (this.fragmentManager.isStateSaved()) {
            return;
        }
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "fragmentManager.beginTransaction()");
        beginTransaction.replace(R.id.frag_map_container, fragment);
        beginTransaction.commit();
        // Running pending transactions makes the replacement take effect before this method
        // returns, so the new fragment is attached when the mode callback fires.
        this.fragmentManager.executePendingTransactions();
    }

    public final void showList() {
        MapListFragment mapListFragment = this.listFragment;
        // The list fragment is built once per list visit; showMap clears it, so the next showList
        // asks the factory again.
        if (mapListFragment == null) {
            mapListFragment = this.listFragmentFactory.invoke();
            BasicMapContent mapContent = this.mapContent;
            if (mapContent != null) {
                // The footer height is stored as bottomPadding and, if the fragment's list view
                // already exists, applied as its bottom padding.
                int padding = mapListFragment.bottomPadding = mapContent.getFooterHeight();
                ListView listView = mapListFragment.stationList;
                if (listView != null) {
                    listView.setPadding(0, 0, 0, padding);
                }
            }
            this.listFragment = mapListFragment;
        }
        final Flyout flyout = this.flyout;
        if (flyout != null) {
            Flyout.State stateCheckNotDragging = flyout.getState();
            // A flyout caught mid-drag, or one with no state, is remembered as COLLAPSED.
            if (stateCheckNotDragging == Flyout.State.DRAGGING) {
                stateCheckNotDragging = null;
            }
            this.savedFlyoutState = stateCheckNotDragging == null ? Flyout.State.COLLAPSED : stateCheckNotDragging;
            this.savedFlyoutProvider = flyout.getProvider();
            flyout.close(false);
        }
        showFragment(mapListFragment);
        BasicMapContent mapContent2 = this.mapContent;
        if (mapContent2 != null) {
            mapContent2.setMode("LIST");
        }
        this.onViewModeChanged.invoke(Boolean.FALSE);
    }

    public final void showMap() {
        this.listFragment = null;
        final FlyoutProvider flyoutProvider = this.savedFlyoutProvider;
        final Flyout.State state = this.savedFlyoutState;
        // A saved CLOSED state is passed as null, so letBoth receives no state for a flyout that
        // was closed when the list opened. Otherwise the flyout is reopened with animation, using
        // the saved provider and state.
        AppUiKt.letBoth(flyoutProvider, state == null || state == Flyout.State.CLOSED ? null : state,
                (previousFlyoutProvider, previousFlyoutState) -> {
                    Flyout flyout = this.flyout;
                    if (flyout != null) {
                        flyout.open(previousFlyoutProvider, previousFlyoutState, true);
                        return Unit.INSTANCE;
                    }
                    return null;
                });
        // Clearing after the restore keeps a later showMap, with no list shown in between, from
        // reopening the flyout.
        this.savedFlyoutState = null;
        this.savedFlyoutProvider = null;
        Fragment mapFragment = this.mapComponent.getMapFragment();
        Intrinsics.checkNotNullExpressionValue(mapFragment, "mapComponent.mapFragment");
        showFragment(mapFragment);
        BasicMapContent mapContent = this.mapContent;
        if (mapContent != null) {
            mapContent.setMode("MAP");
        }
        this.onViewModeChanged.invoke(Boolean.TRUE);
    }
}
