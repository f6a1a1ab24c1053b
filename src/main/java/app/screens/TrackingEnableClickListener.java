/*
 * Click handler that stores tracking as "1" in the HomeLocationManager settings, starts a Webbug
 * session, and dismisses the notice dialog when one is present.
 */
package app.screens;

import androidx.appcompat.app.AppCompatDialog;
import android.content.Context;
import android.view.View;

import de.talnolor.tracking.Webbug;

import app.base.HomeLocationManager;

public final class TrackingEnableClickListener implements View.OnClickListener
{
    public final TrackingNoticeDialog owner;

    public final Context context;

    @Override
    public final void onClick(View v)
    {
        TrackingNoticeDialog owner = this.owner;

        HomeLocationManager.getInstance().settings.putValue("tracking", "1");
        // The session starts with the application context obtained from the stored context, not
        // with the stored context itself.
        Webbug.startSession(context.getApplicationContext());

        AppCompatDialog dialog = owner.dialog;

        // A null dialog only skips the dismissal; the setting and the session start have already
        // happened.
        if (dialog != null) dialog.dismiss();
    }

    public TrackingEnableClickListener(TrackingNoticeDialog reference, Context context)
    {
        owner = reference;
        this.context = context;
    }
}
