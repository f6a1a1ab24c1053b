/*
 * Flyout provider that shows the map's list fragment with a fixed header and no top or bottom
 * views. The constructor binds the view model's list event to this provider's lifecycle, builds
 * the fragment with the view model scope, and registers a reset listener on the fragment's data
 * source. onClosed undoes that registration after the base class marks the lifecycle destroyed.
 */
package app.map.flyout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.util.AppUiKt;
import app.map.hint.MapSettings;
import app.map.input.MapListFragment;
import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.map.viewmodel.MapViewModel;

public class ListFlyoutProvider extends FlyoutProvider {
    public final MapListFragment fragment;
    public final View headerView;

    public ListFlyoutProvider(Context context, MapViewModel mapViewModel) {
        super(context);
        // Observation is bound to this provider as lifecycle owner, which the base constructor has
        // already set to STARTED, and it ends when onClosed sets DESTROYED.
        AppUiKt.observeEvent(mapViewModel.listFlyoutEvent, this, ListFlyoutProvider.class.getName(), new MapViewModelObserver(mapViewModel));
        String scope = mapViewModel.getScopeName();
        MapListFragment listFragment = new MapListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", scope);
        // The fragment reads its view model scope from these arguments and is told that a map mode
        // is available.
        bundle.putBoolean("de.talnolor.map.ARG_HAS_MAP_MODE", true);
        listFragment.setArguments(bundle);
        this.fragment = listFragment;
        ViewModelResetListener listener = new ViewModelResetListener(mapViewModel);
        // Replace a previously registered item listener
        MapSettings contentProvider = this.fragment.dataSource;
        // Without a data source the listener is only stored on the fragment and not registered
        // anywhere.
        if (contentProvider != null) {
            MapSettings.MapSettingsListener previous = this.fragment.itemListener;
            if (previous != null) {
                contentProvider.removeListener(previous);
            }
            this.fragment.dataSource.addListener(listener);
        }
        // Storing the listener lets onClosed and later registrations remove exactly this instance.
        this.fragment.itemListener = listener;
        this.headerView = View.inflate(context, R.layout.haf_flyout_listview_header, null);
    }

    @Override
    public Fragment getFragment() {
        return this.fragment;
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.LIST;
    }

    @Override
    public View getTopView() {
        return null;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return this.headerView;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public void onClosed(boolean animate) {
        // The base call runs first, so tracking and the DESTROYED state happen before the listener
        // is removed.
        super.onClosed(animate);
        MapListFragment listFragment = this.fragment;
        MapSettings contentProvider = listFragment.dataSource;
        if (contentProvider != null) {
            MapSettings.MapSettingsListener listener = listFragment.itemListener;
            if (listener != null) {
                contentProvider.removeListener(listener);
            }
        }
        // Clearing the reference keeps a later registration from trying to remove a listener that
        // is already gone.
        listFragment.itemListener = null;
    }
}
