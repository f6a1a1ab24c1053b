/*
 * Opens a new FilterDialog on each click through the host's view navigation, with false as its
 * flag. A fresh dialog is created each time.
 */
package app.map.productline;

import android.view.View;

import app.base.HostContext;
import app.main.ui.dialog.FilterDialog;

public final class TrafficInfoClickListener implements View.OnClickListener {
    public final HostContext host;

    public TrafficInfoClickListener(HostContext hostContext) {
        this.host = hostContext;
    }

    @Override
    public final void onClick(View view) {
        new FilterDialog().show(this.host.getViewNavigation(), false);
    }
}
