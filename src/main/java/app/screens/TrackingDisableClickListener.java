/*
 * Click handler for the tracking notice that stores tracking as "0" in the HomeLocationManager
 * settings, force-ends the Webbug session, and dismisses the notice dialog if there is one.
 */
package app.screens;

import androidx.appcompat.app.AppCompatDialog;
import android.view.View;

import de.talnolor.tracking.Webbug;

import app.base.HomeLocationManager;

public final class TrackingDisableClickListener implements View.OnClickListener
{
    public final TrackingNoticeDialog owner;

    @Override
    public final void onClick(View v)
    {
        TrackingNoticeDialog owner = this.owner;

        HomeLocationManager.getInstance().settings.putValue("tracking", "0");

        Webbug.forceEndSession();

        AppCompatDialog dialog = owner.dialog;

        // owner.dialog may be null, in which case the setting is still saved and only the
        // dismissal is skipped.
        if (dialog != null) dialog.dismiss();
    }

    public TrackingDisableClickListener(TrackingNoticeDialog reference)
    {
        owner = reference;
    }
}
