/*
 * Update listener that refreshes the favourite connections module on each update.
 */
package app.home.module;

import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;

import app.home.callback.UpdateListener;

public class FavoriteConnectionsListener implements UpdateListener {
    public final HomeModuleFavoriteConnectionsView view;

    public FavoriteConnectionsListener(HomeModuleFavoriteConnectionsView view) {
        this.view = view;
    }

    @Override
    public void onUpdate() {
        view.refresh();
    }
}
