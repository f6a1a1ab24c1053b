/*
 * Passes the five configuration arguments straight to the HciRequestFactory constructor and adds
 * no state or methods, so its requests are built as the base class builds them.
 */
package app.request.hci;

import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

/**
 * Requests built without the connection options (PushUtils.createSimpleRequestConfig).
 */
public class HciContextRequestFactory extends HciRequestFactory {

    public HciContextRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client) {
        super(appId, language, auth, profile, client);
    }
}
