/*
 * Click handler that starts the one-field search only when the field holds text.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public class OneFieldClearClickListener implements View.OnClickListener {
    public final HomeModuleOneFieldSearchView searchView;

    public OneFieldClearClickListener(
            HomeModuleOneFieldSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        // A null or empty query makes the click do nothing; for example, "" has length 0 and is
        // ignored.
        if (searchView.searchField.getQuery() != null &&
                searchView.searchField.getQuery().length() > 0) {
            HomeModuleOneFieldSearchView.startSearch(searchView);
        }
    }
}
