/*
 * Observer that relabels the "ticket_shop" entry of the bottom navigation when a boolean changes.
 * True shows the active tickets title; false or null shows the plain tickets title.
 */
package app.base;

import androidx.lifecycle.Observer;

import de.talnolor.app.menu.TalnolorBottomNavigationProvider;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.common.R;

public final class NavigationLabelObserver implements Observer {
    public final BaseNavigationActivity activity;

    @Override
    public final void onChanged(Object obj) {
        BaseNavigationActivity baseNavigationActivity = this.activity;
        Boolean bool = (Boolean) obj;
        NavigationMenuProvider navigationMenuProvider = baseNavigationActivity.menuProvider;
        // Other menu providers get no relabel, but their pending changes are still applied below.
        if (navigationMenuProvider instanceof TalnolorBottomNavigationProvider) {
            String str = "ticket_shop";
            ((TalnolorBottomNavigationProvider) navigationMenuProvider).modifyEntry(baseNavigationActivity, str,
                    baseNavigationActivity.getString(bool != null && bool.booleanValue() ? R.string.haf_nav_title_active_tickets : R.string.haf_nav_title_tickets));
        }
        // Runs for every change, so edits queued on the menu provider are applied whether or not
        // the entry was modified.
        baseNavigationActivity.menuProvider.applyPendingChanges();
    }

    public NavigationLabelObserver(BaseNavigationActivity baseNavigationActivity) {
        this.activity = baseNavigationActivity;
    }
}
