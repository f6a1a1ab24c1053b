package app.net.hci;

import android.content.Context;

import app.request.hci.HciPagedRequestFactory;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

/** The HCI settings of the app as the push and generic requests take them. */
public final class HciSettings {

    private HciSettings() {
    }

    public static HciClientConfig getClient() {
        return PushUtils.createClientConfig(AppUtils.getAppContext());
    }

    public static HciAuthConfig getAuth() {
        return PushUtils.createAuthConfig();
    }

    public static HciProfile getExtension(Context context) {
        return PushUtils.createFeatureConfig();
    }

    /** The user id the push server gave this device. */
    public static String getPushUserId(Context context) {
        return PushUtils.getDmUserId(context);
    }

    public static HciPagedRequestFactory createPushRequestBuilder(Context context) {
        return PushUtils.createPagedRequestConfig(context);
    }
}
