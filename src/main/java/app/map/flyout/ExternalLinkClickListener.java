/*
 * Click handler for the flyout's info button: it opens the link captured at construction, using
 * the flyout's activity and screen stack, and ignores clicks when that link is null.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.data.ExternalLink;

import app.ui.util.AppUiKt;

import java.util.Objects;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final LocationFlyout flyout;
    public final ExternalLink link;

    @Override
    public final void onClick(View view) {
        LocationFlyout locationFlyout = this.flyout;
        ExternalLink externalLink = this.link;
        Objects.requireNonNull(locationFlyout);
        // setupFooter passes a null link when the location's tariff yields no link. The button is
        // hidden then, but a click is still ignored.
        if (externalLink != null) {
            AppUiKt.openExternalLink(locationFlyout.activity, externalLink, locationFlyout.config, null);
        }
    }

    public ExternalLinkClickListener(LocationFlyout locationFlyout, ExternalLink externalLink) {
        this.flyout = locationFlyout;
        this.link = externalLink;
    }
}
