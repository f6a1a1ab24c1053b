/*
 * Opens a tariff link from the connection details screen, first attaching the screen's connection
 * and connection key to it.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.ui.util.AppUiKt;

public final class TariffLinkClickListener implements View.OnClickListener {
    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public TariffLinkClickListener(ConnectionDetailsScreen screen, ExternalLink link) {
        this.screen = screen;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        ConnectionDetailsScreen screen = this.screen;
        ExternalLink link = this.link;
        // The link object is changed in place, so each click sets the connection again from the
        // screen's current fields.
        link.setConnection(screen.connection, screen.connectionKey);
        AppUiKt.openExternalLink(screen.requireActivity(), link, screen.getScreenStack(), "tariffcontent-pressed");
    }
}
