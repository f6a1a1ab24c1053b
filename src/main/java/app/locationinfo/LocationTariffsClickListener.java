/*
 * On a tap, reads the tariff link that the shared tariff state holds at that moment and hands it
 * to the fragment with the fixed key "locationinfo-tariffs-pressed".
 */
package app.locationinfo;

import android.view.View;

/**
 * Opens the tariff link of the location.
 */
public class LocationTariffsClickListener implements View.OnClickListener {
    public final LocationInfoFragment fragment;
    public final TariffState tariffState;

    public LocationTariffsClickListener(LocationInfoFragment fragment, TariffState tariffState) {
        this.fragment = fragment;
        this.tariffState = tariffState;
    }

    @Override
    public void onClick(View view) {
        fragment.openExternalLink(tariffState.tariffLink.getValue(), "locationinfo-tariffs-pressed");
    }
}
