/*
 * Shows a short error toast on the region channels screen; SaveSelectionRunnable posts it when
 * starting the save throws, and requireContext throws if the screen is detached by then.
 */
package app.push.ui;

import android.widget.Toast;

import de.talnolor.common.R;

public final class ShowErrorToastRunnable implements Runnable {
    public final PushRegionChannelsScreen.SaveChannelsClickListener listener;

    public ShowErrorToastRunnable(PushRegionChannelsScreen.SaveChannelsClickListener saveChannelsClickListener) {
        this.listener = saveChannelsClickListener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.listener.screen.requireContext(), R.string.haf_error_push, Toast.LENGTH_SHORT).show();
    }
}
