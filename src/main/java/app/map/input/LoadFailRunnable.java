/*
 * Reports a failed station-list load with a short toast, then resets the list's progress state.
 */
package app.map.input;

import android.widget.Toast;

import app.util.AppUtils;

import de.talnolor.common.R;

public final class LoadFailRunnable implements Runnable {
    public final MapListFragment.StationsCallback callback;

    public LoadFailRunnable(MapListFragment.StationsCallback stationsCallback) {
        this.callback = stationsCallback;
    }

    @Override
    public final void run() {
        MapListFragment.StationsCallback stationsCallback = this.callback;
        String string = stationsCallback.fragment.requireContext().getString(R.string.haf_map_list_load_fail);
        Toast toast = stationsCallback.fragment.toast;
        // The previous toast is canceled first, so repeated failures replace it instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        MapListFragment fragment = stationsCallback.fragment;
        fragment.toast = Toast.makeText(fragment.requireContext(), string, Toast.LENGTH_SHORT);
        stationsCallback.fragment.toast.show();
        MapListFragment mapListFragment = stationsCallback.fragment;
        // The progress update is posted through runOnUiThread with false.
        AppUtils.runOnUiThread(new ProgressStateUpdater(mapListFragment, false));
    }
}
