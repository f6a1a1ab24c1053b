package app.request.hci;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

/**
 * Requests that carry an id of their own (PushUtils.createRequestConfigWithNull gives none).
 */
public class HciExtendedRequestFactory extends HciRequestFactory {

    public HciExtendedRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client,
                                     String requestId) {
        super(appId, language, auth, profile, client, null, requestId);
    }
}
