/*
 * Observes the active profile. When its content changes, it rebuilds the request's product and
 * records the new profile; the summary text is updated on every call. A profile product carries
 * over date, flags, mode, type, stops and stop indexes from the old product. Without a profile,
 * only the basic fields are kept.
 */
package app.connection.details;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

import app.request.connection.ConnectionProduct;

import app.profile.data.Profile;

import app.ui.util.AppUiKt;

public final class OptionProfileObserver implements Observer<Object> {
    public final ConnectionRequestScreen owner;

    @Override
    public final void onChanged(Object obj) {
        ConnectionRequestScreen connectionRequestScreen = this.owner;
        Profile profile = (Profile) obj;
        String name = null;
        ConnectionProduct connectionProduct;


        // With no current profile, a change means a non-null profile arrives, so null after null
        // is no change. Otherwise sameContent decides, so an equal-content profile object leaves
        // the product alone.
        boolean changed = connectionRequestScreen.currentProfile == null ?
        profile != null : !AppUiKt.sameContent(connectionRequestScreen.currentProfile, profile);
        if (changed) {
            ConnectionProduct oldProduct = connectionRequestScreen.getConnectionProduct();
            if (profile != null) {
                connectionProduct = new ConnectionProduct(profile.id);

                connectionProduct.date = oldProduct.date;
                connectionProduct.flags = oldProduct.flags;
                connectionProduct.setMode(oldProduct.mode, false);
                connectionProduct.type = oldProduct.type;
                connectionProduct.setStops(oldProduct.stops);

                // Indexes are copied per old stop, which requires the new product's indexes array
                // to hold at least oldProduct.stops.length entries.
                for (int i = 0; i < oldProduct.stops.length; i++) {
                    connectionProduct.indexes[i] = oldProduct.indexes[i];
                }
            } else {
                // Without a profile, stops and indexes are not carried over.
                connectionProduct = new ConnectionProduct(oldProduct.date, oldProduct.flags, oldProduct.mode, oldProduct.type);
            }
            connectionRequestScreen.connectionStore.store.setProduct(connectionProduct);
            connectionRequestScreen.currentProfile = profile;
        }

        // The summary is null when there is no profile, and a placeholder string when the profile
        // name is empty.
        if(profile != null) {
            if (TextUtils.isEmpty(profile.name)) {
                name = connectionRequestScreen.getString(R.string.haf_option_active_profile_noname);
            } else {
                name = profile.name;
            }
        }
        connectionRequestScreen.profilePreference.setSummaryText(name);
    }

    public OptionProfileObserver(ConnectionRequestScreen owner) {
        this.owner = owner;
    }
}
