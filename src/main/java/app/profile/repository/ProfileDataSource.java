/*
 * Keeps the active profile as JSON under a single key of the "profiles" key-value store, where an
 * absent key means no active profile.
 */
package app.profile.repository;

import app.profile.data.Profile;
import app.profile.data.ProfileSerializer;
import app.storage.KeyValueStore;
import app.ui.util.AppUiKt;

/**
 * Keeps the active profile, serialized, in the "profiles" store on the device.
 */
public class ProfileDataSource {

    public static final String KEY_ACTIVE = "active";

    public final KeyValueStore store;
    public final ProfileSerializer serializer = new ProfileSerializer();

    public ProfileDataSource() {
        this.store = AppUiKt.getStorage("profiles");
    }

    public Profile getActiveProfile() {
        String json = store.get(KEY_ACTIVE);
        return json != null ? serializer.deserialize(json) : null;
    }

    public void setActiveProfile(Profile profile) {
        // Null removes the key rather than storing a value, so getActiveProfile then returns null.
        if (profile == null) {
            store.remove(KEY_ACTIVE);
        } else {
            store.put(KEY_ACTIVE, serializer.serialize(profile));
        }
    }
}
