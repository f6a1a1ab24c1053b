/*
 * Adapts push-subscription status events to UI work on the overview screen. Each of the three
 * callbacks wraps its data in a Runnable and posts it through AppUtils.runOnUiThread, so the
 * callbacks do no UI work themselves. The dialog, context and cancelable flag given at
 * construction are shared by all three.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;

import app.notification.subscription.PushStatusListener;
import app.util.AppUtils;

public class DialogTaskCallback implements PushStatusListener {
    public final ConnectionOverviewScreen owner;
    public final ProgressDialog progressDialog;
    public final Context context;
    /**
     * Passed on to ShowProgressRunnable when the status starts; it is set once at construction.
     */
    public final boolean cancelable;

    public DialogTaskCallback(ConnectionOverviewScreen connectionOverviewScreen, ProgressDialog progressDialog, Context context, boolean z) {
        this.owner = connectionOverviewScreen;
        this.progressDialog = progressDialog;
        this.context = context;
        this.cancelable = z;
    }

    @Override
    public void onSuccess() {
        // This callback is passed along too, which gives the posted runnable access to the owning
        // screen.
        AppUtils.runOnUiThread(new ProgressTaskCallbackRunnable(this, this.progressDialog));
    }

    @Override
    public void onStart() {
        AppUtils.runOnUiThread(new ShowProgressRunnable(this.progressDialog, this.context, this.cancelable));
    }

    @Override
    public void onError(CharSequence charSequence) {
        AppUtils.runOnUiThread(new OverviewErrorRunnable(this, this.progressDialog, this.context, charSequence));
    }
}
