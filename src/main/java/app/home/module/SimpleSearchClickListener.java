/*
 * Click handler that opens the search screen with the module's context.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleSimpleSearchView;

import app.util.AppUtils;

public final class SimpleSearchClickListener implements View.OnClickListener {

    public final HomeModuleSimpleSearchView searchView;

    public SimpleSearchClickListener(HomeModuleSimpleSearchView homeModuleSimpleSearchView) {
        this.searchView = homeModuleSimpleSearchView;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openSearch(searchView.getContext());
    }
}
