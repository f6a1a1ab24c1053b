/*
 * Closes the stop-navigation dialog when its button is clicked, then passes the cancellation to
 * the callback; with no callback it only closes.
 */
package app.navigation;

import android.content.DialogInterface;

/**
 * "No" of the stop-navigation dialog.
 */
public class StopNavigationCancelListener implements DialogInterface.OnClickListener {
    public final NavigationStopCallback callback;

    public StopNavigationCancelListener(NavigationStopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
