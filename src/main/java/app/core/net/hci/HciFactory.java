/*
 * Static access to the HCI settings, each delegated to PushUtils, plus two builders. One is the
 * push request factory; the other is a location request builder assembled from the app id, a
 * configured language string and the three settings.
 */
package app.core.net.hci;

import android.content.Context;

import app.core.hci.builder.HciLocationRequestBuilder;
import app.net.hci.PushUtils;
import app.request.hci.HciPagedRequestFactory;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.common.R;

/** The HCI settings of the app (auth, features, client) and the request builders made from them. */
public final class HciFactory {

    private HciFactory() {
    }

    public static HciAuthConfig getClientAuth() {
        return PushUtils.createAuthConfig();
    }

    public static HciProfile getClientExtension() {
        return PushUtils.createFeatureConfig();
    }

    public static HciClientConfig getDeviceInfo(Context context) {
        return PushUtils.createClientConfig(context);
    }

    public static HciPagedRequestFactory createPushRequestBuilder(Context context) {
        return PushUtils.createPagedRequestConfig(context);
    }

    /**
     * Each call builds fresh settings through the getters above, and the language string is read
     * from the resources of the given context.
     */
    public static HciLocationRequestBuilder createLocationRequestBuilder(Context context) {
        return new HciLocationRequestBuilder(AppUtils.getAppId(), context.getResources().getString(R.string.haf_config_language_key3),
                getClientAuth(), getClientExtension(), getDeviceInfo(context));
    }
}
