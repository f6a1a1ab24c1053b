package app.locationinfo;

import androidx.lifecycle.MutableLiveData;
import de.talnolor.data.ExternalLink;

import app.main.tariff.TariffItem;


/**
 * State shared by the tariff observer, the tariff click listeners and the fragment's visibility
 * bindings. All flags start false.
 */
public class TariffState {
    /**
     * if tariff list is shown
     */
    public final MutableLiveData<Boolean> showTariffList;

    /**
     * if tariffs are shown
     */
    public final MutableLiveData<Boolean> showTariffs;

    /**
     * the requested tariffs
     */
    public final MutableLiveData<TariffItem> tariffItems;

    /**
     * external content button
     */
    public final MutableLiveData<Boolean> showExternalContent;

    /**
     * Link Button for tariffs of the current location
     */
    public final MutableLiveData<Boolean> showLocationTariffs;

    /**
     * the external link to show
     */
    public final MutableLiveData<ExternalLink> stickyExternalLink;

    /**
     * the tariff link to show
     */
    public final MutableLiveData<ExternalLink> tariffLink;

    /**
     * Creates an empty state
     */
    public TariffState() {
        showTariffList = new MutableLiveData<>(false);
        showTariffs = new MutableLiveData<>(false);
        // Created without an initial value, unlike the flags, and likewise for the two links
        // below.
        tariffItems = new MutableLiveData<>();
        showExternalContent = new MutableLiveData<>(false);
        showLocationTariffs = new MutableLiveData<>(false);
        stickyExternalLink = new MutableLiveData<>();
        tariffLink = new MutableLiveData<>();
    }
}
