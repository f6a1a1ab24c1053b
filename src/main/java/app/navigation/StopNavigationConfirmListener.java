/*
 * Closes the stop-navigation dialog when its button is clicked, then passes the confirmation to
 * the callback; with no callback it only closes.
 */
package app.navigation;

import android.content.DialogInterface;

/**
 * "Yes" of the stop-navigation dialog.
 */
public class StopNavigationConfirmListener implements DialogInterface.OnClickListener {
    public final NavigationStopCallback callback;

    public StopNavigationConfirmListener(NavigationStopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
