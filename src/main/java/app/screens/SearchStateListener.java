/*
 * Observer that copies a Boolean search state into MapSearchScreen.searching, with null counting
 * as false, and schedules a RefreshRunnable on the main thread 100 ms later.
 */
package app.screens;

import androidx.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

public final class SearchStateListener implements Observer {
    public final MapSearchScreen screen;

    public SearchStateListener(MapSearchScreen mapSearchScreen) {
        this.screen = mapSearchScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        this.screen.searching = obj != null && ((Boolean) obj).booleanValue();
        new Handler(Looper.getMainLooper()).postDelayed(new RefreshRunnable(this.screen), 100);
    }
}
