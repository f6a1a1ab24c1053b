/*
 * Runnable that switches a MapListFragment between its progress, empty and list displays.
 */
package app.map.input;

import android.view.View;
import android.widget.ListView;

import app.core.util.ViewUtils;

public final class ProgressStateUpdater implements Runnable {
    public final boolean progressMode;
    public final MapListFragment screen;

    @Override
    public final void run() {
        MapListFragment screen = this.screen;
        boolean progressMode = this.progressMode;
        screen.errorView.setProgressMode(progressMode);
        // The error view shows while loading or when the adapter is empty, and the list shows only
        // when not loading and it has items. Example: not loading with 0 items makes the error
        // view visible and sets the list to GONE.
        ViewUtils.setVisible(screen.errorView, progressMode || screen.stationList.getAdapter().getCount() == 0);
        ListView listView = screen.stationList;
        listView.setVisibility(progressMode || listView.getAdapter().getCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    public ProgressStateUpdater(MapListFragment mapListFragment, boolean progressMode) {
        this.screen = mapListFragment;
        this.progressMode = progressMode;
    }
}
