/*
 * Implements TrmService with empty bodies, so callers can use the service when no real
 * implementation is present; TrmManager falls back to it when its reflective load fails. Every
 * method does nothing.
 */
package app.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;

import java.util.Map;

public class NoOpTrmService implements TrmService {

    /**
     * Returns null for every name, so callers must handle a missing fragment.
     */
    @Override
    public Fragment getTrmFragment(Context context, String name) {
        return null;
    }

    /**
     * The connector is ignored and no state is kept, so calls made before or without init behave
     * the same.
     */
    @Override
    public void init(Context context, TicketEosConnector connector) {

    }

    @Override
    public void showPopup(Activity parent, TrmBannerPosition position, TrmLocationType locationType, Location startLocation) {

    }

    @Override
    public void addBanner(Activity parent, ViewGroup container, TrmBannerPosition position, TrmLocationType locationType, Location startLocation) {

    }

    @Override
    public void callCampaignsActivity(Context context) {

    }

    @Override
    public void callLoyaltyActivity(Context context) {

    }

    @Override
    public void onAppClosed(Context context) {

    }

    /**
     * Incoming message data here, and new tokens in the next method, are dropped.
     */
    @Override
    public void onFirebaseMessageReceived(Context context, Map<String, String> data) {

    }

    @Override
    public void onNewFirebaseToken(Context context, String string) {

    }

    @Override
    public void addLoyaltyBanner(Context context, ViewGroup container) {

    }
}
