/*
 * On a tap, reads the external content link that the shared tariff state holds at that moment and
 * hands it to the fragment with the fixed key "locationinfo-externalcontent-pressed".
 */
package app.locationinfo;

import android.view.View;

/**
 * Opens the location's external content link.
 */
public class ExternalContentClickListener implements View.OnClickListener {
    public final LocationInfoFragment fragment;
    public final TariffState tariffState;

    public ExternalContentClickListener(LocationInfoFragment fragment, TariffState tariffState) {
        this.fragment = fragment;
        this.tariffState = tariffState;
    }

    @Override
    public void onClick(View view) {
        fragment.openExternalLink(tariffState.stickyExternalLink.getValue(), "locationinfo-externalcontent-pressed");
    }
}
