/*
 * Keeps the request screen's global message banner in step with lifecycle Observer updates. A null
 * config hides the ExpandView, and a present config shows it collapsed, with fresh header and body
 * content built from that config.
 */
package app.connection.details;

import androidx.lifecycle.Observer;

import app.search.support.GlobalMessageConfig;
import app.core.util.ViewUtils;

import de.talnolor.ui.view.ExpandView;

public final class ExpandViewObserver<T> implements Observer<GlobalMessageConfig> {
    public final ConnectionRequestScreen2 owner;

    public ExpandViewObserver(ConnectionRequestScreen2 plannerRequestScreen) {
        this.owner = plannerRequestScreen;
    }

    @Override
    public void onChanged(GlobalMessageConfig globalMessageConfig) {
        boolean visible = globalMessageConfig != null;
        // Visibility is set before the null checks below, and the view is passed as it is.
        ViewUtils.setVisible(this.owner.globalMessageView, visible, 0, 2);
        if (visible) {
            ExpandView expandView = this.owner.globalMessageView;
            if (expandView != null) {
                // Each new message starts collapsed, whatever state the previous one left behind.
                expandView.setExpanded(false);
            }
            ExpandView expandView2 = this.owner.globalMessageView;
            if (expandView2 != null) {
                // A new adapter is made for each update, so its header and text come from the
                // latest config; rebuild follows the assignment.
                expandView2.contentProvider = new GlobalMessageExpandAdapter(this.owner.getScreenStack(), this.owner, globalMessageConfig, this.owner.globalMessageView);
                expandView2.rebuild();
            }
        }
    }
}
