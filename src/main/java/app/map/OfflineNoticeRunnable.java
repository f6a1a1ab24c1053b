/*
 * Updates the map container for a connection state. When online, it removes the offline notice and
 * hides the background-task and loading hints. When offline, it adds the notice once.
 */
package app.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

import app.core.util.ViewUtils;

public final class OfflineNoticeRunnable implements Runnable {
    public final OfflineNoticeCallback callback;
    public final boolean online;

    public OfflineNoticeRunnable(OfflineNoticeCallback callback, boolean online) {
        this.callback = callback;
        this.online = online;
    }

    @Override
    public final void run() {
        ViewGroup mapContainer = callback.owner.viewScreen;

        // The tag lookup is how an earlier notice is found; an offline update while one is shown
        // changes nothing.
        View offlineMessage = mapContainer.findViewWithTag("offline_message");

        if (online) {

            if (offlineMessage != null) {
                mapContainer.removeView(offlineMessage);
            }

            ViewUtils.hideMapHint(mapContainer, MapHintType.BACKGROUND_TASK);
            ViewUtils.hideMapHint(mapContainer, MapHintType.LOADING_INDICATOR);

        } else if (offlineMessage == null) {

            // Inflated with the container as parent but not attached, so layout params are taken
            // from it before the explicit addView below.
            TextView messageView = (TextView) LayoutInflater.from(callback.owner.requireContext()).inflate(R.layout.haf_view_map_notification, mapContainer, false);

            messageView.setTag("offline_message");
            messageView.setText(de.talnolor.common.R.string.haf_map_notification_offline);

            ViewUtils.hideMapHint(mapContainer, MapHintType.BACKGROUND_TASK);
            ViewUtils.hideMapHint(mapContainer, MapHintType.LOADING_INDICATOR);

            mapContainer.announceForAccessibility(messageView.getText());

            mapContainer.addView(messageView);

        }
    }
}
