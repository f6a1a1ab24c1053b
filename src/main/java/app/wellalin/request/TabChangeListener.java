/*
 * Whenever the tab changes, tells the map's view model whether the map tab is selected, posting
 * true only for the tab id "map". Calling "map".equals also gives false for a null id, and without
 * a map holder nothing is posted.
 */
package app.wellalin.request;

import android.widget.TabHost;

import de.talnolor.messaging.FcmExecutors;

import app.map.holder.MapHolder;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
    public final WellaLinRequestFragment fragment;

    @Override // android.widget.TabHost.OnTabChangeListener
    public final void onTabChanged(String tabId) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        MapHolder mapComponent = wellaLinRequestFragment.mapHolder;
        if (mapComponent != null) {
            FcmExecutors.postLiveValue(mapComponent.viewModel.mapTabSelectedLive, "map".equals(tabId));
        }
    }

    public TabChangeListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
