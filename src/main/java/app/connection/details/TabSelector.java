/*
 * Switches the combined connection and departure screen to a given tab. It runs only when the tab
 * list is known and large enough for the index.
 */
package app.connection.details;

import android.widget.TabHost;

import app.bottomnav.NavItem;
import app.screens.TabHostScreen;

import de.talnolor.ui.view.TabHostView;

import java.util.List;

public final class TabSelector implements Runnable {
    public final CombinedConnectionDepartureScreen fragment;
    public final int tabIndex;

    public TabSelector(CombinedConnectionDepartureScreen fragment, int i) {
        this.fragment = fragment;
        this.tabIndex = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TabHostScreen fragment = this.fragment;
        int i = CombinedConnectionDepartureScreen.defaultTab;
        TabHostView view = fragment.tabHost;
        List<NavItem> tabs;
        Integer tabCount;
        // With no tab host view or no tab list, the count stays null and no tab is switched.
        if (view != null && (tabs = view.tabs) != null) {
            tabCount = tabs.size();
        } else {
            tabCount = null;
        }
        // With 3 tabs, for example, index 2 passes the check and index 4 is skipped.
        if (tabCount != null && tabCount.intValue() >= this.tabIndex) {
            TabHost tabHost = this.fragment.tabHost;
            tabHost.setCurrentTab(this.tabIndex);
        }
    }
}
