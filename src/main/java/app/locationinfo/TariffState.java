package app.locationinfo;

import de.talnolor.data.ExternalLink;

import app.main.tariff.TariffItem;

import s.p.f0;

/**
 * State shared by the tariff observer, the tariff click listeners and the fragment's visibility
 * bindings. All flags start false.
 */
public class TariffState {
    /**
     * if tariff list is shown
     */
    public final f0<Boolean> showTariffList;

    /**
     * if tariffs are shown
     */
    public final f0<Boolean> showTariffs;

    /**
     * the requested tariffs
     */
    public final f0<TariffItem> tariffItems;

    /**
     * external content button
     */
    public final f0<Boolean> showExternalContent;

    /**
     * Link Button for tariffs of the current location
     */
    public final f0<Boolean> showLocationTariffs;

    /**
     * the external link to show
     */
    public final f0<ExternalLink> stickyExternalLink;

    /**
     * the tariff link to show
     */
    public final f0<ExternalLink> tariffLink;

    /**
     * Creates an empty state
     */
    public TariffState() {
        showTariffList = new f0<>(false);
        showTariffs = new f0<>(false);
        // Created without an initial value, unlike the flags, and likewise for the two links
        // below.
        tariffItems = new f0<>();
        showExternalContent = new f0<>(false);
        showLocationTariffs = new f0<>(false);
        stickyExternalLink = new f0<>();
        tariffLink = new f0<>();
    }
}
