/*
 * Turns each observed location into the tariff state the location screen reads: the external
 * content link and the tariff link, each with a flag that is true exactly when that link was
 * built, and whether the tariff lists any fare sets. The two click listeners read the links back
 * from this same state when tapped.
 */
package app.locationinfo;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.model2.TariffSource;
import app.ui.util.AppUiKt;

import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;

/**
 * Brings the tariff part of the location screen in line with the location's tariff: its external
 * content link, its tariff link and whether it has fares to list.
 */
public class TariffLocationObserver implements Observer<Location> {
    public final LocationInfoFragment fragment;
    public final TariffState state;

    public TariffLocationObserver(LocationInfoFragment fragment, TariffState state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onChanged(Location location) {
        Context context = fragment.getContext();
        // Without a context the links cannot be built, so the state keeps its previous values
        // until the next change.
        if (context == null) {
            return;
        }
        TariffSource tariff = location != null ? location.getTariff() : null;
        ExternalLink external = tariff != null && tariff.getExternalContent() != null
                ? AppUiKt.getExternalLink(context, tariff.getExternalContent(), tariff) : null;
        ExternalLink link = tariff != null && tariff.getLinkData() != null
                ? AppUiKt.getExternalLink(context, tariff.getLinkData(), tariff) : null;
        state.stickyExternalLink.setValue(external);
        state.showExternalContent.setValue(external != null);
        state.tariffLink.setValue(link);
        state.showLocationTariffs.setValue(link != null);
        // A null or empty fare set collection hides the list.
        state.showTariffList.setValue(tariff != null && tariff.getFareSets() != null && !tariff.getFareSets().isEmpty());
    }
}
