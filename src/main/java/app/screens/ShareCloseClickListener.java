/*
 * Closes the share dialog on a tap, so nothing is sent; the dialog and time it is built with stay
 * as given.
 */
package app.screens;

import android.view.View;

import app.model2.JourneyTime;

/**
 * Closes the share dialog without sharing.
 */
public final class ShareCloseClickListener implements View.OnClickListener {
    public final ShareLocationDialog dialog;
    public final JourneyTime initialTime;

    public ShareCloseClickListener(ShareLocationDialog dialog, JourneyTime initialTime) {
        this.dialog = dialog;
        this.initialTime = initialTime;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no share intent is started here.
        dialog.dismiss();
    }
}
