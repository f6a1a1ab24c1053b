/*
 * Adds nothing to HciRequestFactory: it passes the app id, language, auth, profile and client
 * config to the base constructor unchanged.
 */
package app.request.hci;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

/**
 * Requests without connection options (PushUtils.createBasicRequestConfig).
 */
public class HciBasicRequestFactory extends HciRequestFactory {

    public HciBasicRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }
}
