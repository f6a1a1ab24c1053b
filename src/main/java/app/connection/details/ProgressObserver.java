/*
 * Observes a progress flag and posts a ProgressVisibilityTask with its value to the UI thread. The
 * cast unboxes, so the observed value must be a non-null Boolean.
 */
package app.connection.details;

import androidx.lifecycle.Observer;

import app.util.AppUtils;

public final class ProgressObserver 
        implements
        Observer<Object> {

    public final ConnectionRequestScreen2 owner;
    @Override
    public final void onChanged(Object obj) {
        ConnectionRequestScreen2 connectionRequestScreen2 = this.owner;
        boolean boolValue = (Boolean) obj;
        boolean debug = ConnectionRequestScreen2.DEBUG;
        AppUtils.runOnUi(new ProgressVisibilityTask(connectionRequestScreen2, boolValue));
    }

    public ProgressObserver(ConnectionRequestScreen2 owner) {
        this.owner = owner;
    }
}
