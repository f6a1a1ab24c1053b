/*
 * Builds, without showing it, a non-cancelable dialog from a custom layout with accept and reject
 * buttons. Because it is non-cancelable, the back key and outside touches do not close it, and
 * each button has its own listener.
 */
package app.screens;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import de.talnolor.android.R;

public final class TrackingNoticeDialog {

    public AlertDialog dialog;

    public TrackingNoticeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The dialog is created before the listeners, so they receive an object whose dialog field
        // is already set.
        dialog = builder.create();

        View view = LayoutInflater.from(context).inflate(R.layout.haf_banv_dialog_tracking_hinweis, null);
        view.findViewById(de.talnolor.common.R.id.accept_button).setOnClickListener(new TrackingEnableClickListener(this, context));
        view.findViewById(R.id.reject_button).setOnClickListener(new TrackingDisableClickListener(this));
        TextView messageView = view.findViewById(de.talnolor.common.R.id.dlg_message);
        // Makes links in the message text clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setView(view);
    }
}
