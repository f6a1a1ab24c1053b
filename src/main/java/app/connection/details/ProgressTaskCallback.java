/*
 * Drives one progress dialog through a push-status request for a single ConnectionView on the
 * overview screen. Each callback posts its UI work through AppUtils.runOnUiThread. Start sets the
 * delete-alert message and shows the dialog. Success closes the dialog and has the view refresh
 * its push state. Error closes the dialog and shows the error text as a short toast. All three
 * runnables share the same dialog, so success or error closes the dialog that start showed.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.notification.subscription.PushStatusListener;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionView;

public class ProgressTaskCallback implements PushStatusListener {
    public final ConnectionOverviewScreen owner;
    public final ProgressDialog progressDialog;
    public final ConnectionView view;

    public ProgressTaskCallback(ConnectionOverviewScreen connectionOverviewScreen, ProgressDialog progressDialog, ConnectionView connectionView) {
        this.owner = connectionOverviewScreen;
        this.progressDialog = progressDialog;
        this.view = connectionView;
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressTaskCallback callback = ProgressTaskCallback.this;
                callback.progressDialog.dismiss();
                // The view re-reads its push state once the request has succeeded.
                callback.view.refreshPushState();
            }
        });
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressTaskCallback callback = ProgressTaskCallback.this;
                // The message text is resolved through the owner screen's context when the
                // runnable runs, not when onStart is called.
                callback.progressDialog.setMessage(callback.owner.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
                ProgressTaskCallback callback2 = ProgressTaskCallback.this;
                callback2.progressDialog.show();
            }
        });
    }

    @Override
    public void onError(CharSequence charSequence) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressTaskCallback.this.progressDialog.dismiss();
                // The error text given to onError is captured by the anonymous runnable and shown
                // using the owner's context.
                Toast.makeText(ProgressTaskCallback.this.owner.getContext(), charSequence, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
