/*
 * Handles the options button: flips the options toggle, records a tracking event, then opens one
 * of two screens depending on configuration.
 */
package app.wellalin.request;

import android.view.View;
import android.widget.CompoundButton;

import de.talnolor.messaging.FcmExecutors;

import app.base.AppConfig;
import app.core.search.SearchRequestOptions;
import app.screens.options.board.WellaLinOptionsScreen;
import app.screens.MapSearchScreen;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

public final class OptionsButtonClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CompoundButton compoundButton = this.fragment.optionsToggle;
        // A null toggle is skipped, but navigation still happens.
        if (compoundButton != null) {
            compoundButton.setChecked(!compoundButton.isChecked());
        }
        Webbug.trackEvent("wellalin-options-pressed");
        // With search options enabled, it opens a map search that offers the current position,
        // tagged "wellaLinDirection" with id 300, which is the id StationSearchResultListener
        // falls back to. The return keeps the options screen from opening as well.
        if (AppConfig.instance.isSearchOptionsEnabled()) {
            MapSearchScreen mapSearchScreen = new MapSearchScreen();
            SearchRequestOptions searchRequestOptions = new SearchRequestOptions();
            searchRequestOptions.setIncludeCurrentPosition(true);
            searchRequestOptions.hint = this.fragment.requireContext().getString(R.string.haf_hint_station);
            FcmExecutors.setParameters(mapSearchScreen, searchRequestOptions, "wellaLinDirection", 300);
            this.fragment.getNavigation().showScreen(mapSearchScreen, 7);
            return;
        }
        // Otherwise the options screen opens on the fragment's requestState.
        this.fragment.getNavigation().showScreen(new WellaLinOptionsScreen(this.fragment.requestState), 7);
    }

    public OptionsButtonClickListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
