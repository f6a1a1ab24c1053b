/*
 * Click handler that only refreshes the one-field search module; the clicked view is ignored.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public class OneFieldSearchClickListener implements View.OnClickListener {
    public final HomeModuleOneFieldSearchView searchView;

    public OneFieldSearchClickListener(
            HomeModuleOneFieldSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.refresh();
    }
}
