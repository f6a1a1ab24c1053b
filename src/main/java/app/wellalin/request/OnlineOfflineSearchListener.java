/*
 * Starts the board request when the online/offline search button fires. It passes the button's
 * online flag along with the fragment's activity, navigation and the fragment itself, and the last
 * argument is always null here.
 */
package app.wellalin.request;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public final class OnlineOfflineSearchListener implements OnlineOfflineSearchButton.OnSearchListener {
    public final WellaLinRequestFragment fragment;

    @Override // de.talnolor.ui.view.OnlineOfflineSearchButton.OnSearchListener
    public final void onSearch(View view, boolean online) {
        WellaLinRequestFragment wellaLinRequestFragment = this.fragment;
        wellaLinRequestFragment.startRequest(wellaLinRequestFragment.getActivity(), this.fragment.getNavigation(), this.fragment, online, null);
    }

    public OnlineOfflineSearchListener(WellaLinRequestFragment wellaLinRequestFragment) {
        this.fragment = wellaLinRequestFragment;
    }
}
