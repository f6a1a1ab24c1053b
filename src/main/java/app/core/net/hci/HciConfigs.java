/*
 * Static pass-throughs to PushUtils for the three HCI settings objects, each returning whatever
 * PushUtils builds. The private constructor keeps the class from being instantiated.
 */
package app.core.net.hci;

import android.content.Context;

import app.net.hci.PushUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

/** The app's HCI auth, feature and client settings from the config. */
public final class HciConfigs {

    private HciConfigs() {
    }

    public static HciAuthConfig createAuthConfig() {
        return PushUtils.createAuthConfig();
    }

    public static HciProfile createFeatureConfig() {
        return PushUtils.createFeatureConfig();
    }

    public static HciClientConfig createClientConfig(Context context) {
        return PushUtils.createClientConfig(context);
    }
}
