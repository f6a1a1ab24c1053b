package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import app.tracking.EosTrackingAdapter;
import de.talnolor.data.TariffProductData;

/**
 * The app's interface to the EOS mobile ticket shop library, which implements it
 * (de.talnolor.ticketing.tickeos.MobileShopConnector, loaded by name when TICKETING_SYSTEM is 2).
 */
public interface TicketEosConnector {

    /** Receives the products the shop cannot sell itself, to be opened by the app. */
    interface ExternalProductReceiver {
        void onExternalProduct(Context context, String url);
    }

    /** backendKey null lets the user pick the backend, when the library allows it. */
    void initialize(Context context, String backendKey, String clientName, String apiKey, boolean stationFinderEnabled);

    boolean hasFeatureBackendSelectableByUser(Context context);

    void addExternalProductReceiver(ExternalProductReceiver receiver);

    void initTracking(Context context, EosTrackingAdapter trackingAdapter, String backendKey);

    boolean isTicketAvailable(Context context, TariffProductData product);

    void showProduct(Activity activity, TariffProductData product);

    void showSettingsScreen(Activity activity, boolean showBackendSelection);
}
