/*
 * Contract for the TRM service. init hands it the context and the ticket connector; the view
 * methods place banners and popups by position and location type; the remaining calls pass on
 * app-close events, push messages and tokens.
 */
package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.Map;

/** The campaign and loyalty (TRM) service the app loads by name: banners, popups and its push hooks. */
public interface TrmService {

    Fragment getTrmFragment(Context context, String name);

    void init(Context context, TicketEosConnector connector);

    /**
     * locationType tells whether startLocation is the origin or the destination of a trip, or
     * neither (NONE).
     */
    void showPopup(Activity parent, TrmBannerPosition position, TrmLocationType locationType, Location startLocation);

    void addBanner(Activity parent, ViewGroup container, TrmBannerPosition position, TrmLocationType locationType, Location startLocation);

    void callCampaignsActivity(Context context);

    void callLoyaltyActivity(Context context);

    void onAppClosed(Context context);

    /**
     * data is the key-value payload of the received push message.
     */
    void onFirebaseMessageReceived(Context context, Map<String, String> data);

    void onNewFirebaseToken(Context context, String token);

    void addLoyaltyBanner(Context context, ViewGroup container);
}
