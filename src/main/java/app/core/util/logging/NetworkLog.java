package app.core.util.logging;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The app's log of network requests and responses, for inspection while testing. The store the app
 * installs at its start (app.util.log.FileLogStore) is the instance.
 */
public abstract class NetworkLog {
    public static NetworkLog instance;

    public abstract void saveRequest(Context context, long time, String requestId, String url, String requestBody,
                                     String httpMethod, Map<String, ? extends List<String>> headers);

    public abstract void saveResponse(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headers);
}
