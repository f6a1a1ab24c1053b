/*
 * Opens the map search screen for choosing the board's station, set up from the fragment's current
 * request and the app's multi-departure mode. The search is tagged with the key "wellaLinLocation"
 * and id 100, which is the same id LocationSearchResultListener falls back to.
 */
package app.wellalin.request;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.base.AppConfig;
import app.core.search.SearchRequestOptions;
import app.screens.MapSearchScreen;

import java.util.Objects;

public final class AddStationClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        Objects.requireNonNull(wellaLinRequestFragment);
        MapSearchScreen mapSearchScreen = new MapSearchScreen();
        SearchRequestOptions searchRequestOptions = new SearchRequestOptions();
        // With multi-departure enabled, the current-position entry is left out of the results.
        // Otherwise it is offered.
        searchRequestOptions.setIncludeCurrentPosition(!AppConfig.instance.isMultiDepartureEnabled());
        searchRequestOptions.includeHistory = false;
        searchRequestOptions.hint = wellaLinRequestFragment.getString(AppConfig.instance.isMultiDepartureEnabled() ? R.string.haf_hint_station_multi_departure : R.string.haf_hint_station);
        // Pre-fills the search with the name of the location already in the request, or leaves it
        // empty when none is set.
        searchRequestOptions.locationName = wellaLinRequestFragment.getRequest().location != null ? wellaLinRequestFragment.getRequest().location.getName() : null;
        FcmExecutors.setParameters(mapSearchScreen, searchRequestOptions, "wellaLinLocation", 100);
        mapSearchScreen.setTitle(wellaLinRequestFragment.getString(R.string.haf_hint_station));
        wellaLinRequestFragment.getNavigation().showScreen(mapSearchScreen, 7);
    }

    public AddStationClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
