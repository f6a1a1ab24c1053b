/*
 * Forwards network request and response events to the shared NetworkLog, adding the stored context
 * to each call. NetworkLog.instance must be set before any event arrives; otherwise each method
 * throws an UninitializedPropertyAccessException.
 */
package app.request.bridge;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.core.booking.network.RequestLogger;
import app.core.util.logging.NetworkLog;

import java.util.List;
import java.util.Map;


public final class RequestEventBridge implements RequestLogger {
    public final Context context;

    public RequestEventBridge(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Only requestId and data are checked for null; the header map is passed on as it is.
     */
    @Override
    public void onResponse(String requestId, byte[] data, Map<String, ? extends List<String>> map) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(data, "data");
        NetworkLog instance = NetworkLog.instance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            // throwUninitializedPropertyAccessException always throws, so this throw is never
            // reached.
            throw null;
        }
        instance.saveResponse(this.context, requestId, data, map);
    }

    /**
     * requestId, url and httpMethod are checked for null, but requestBody and the header map are
     * passed on without a check.
     */
    @Override
    public void onRequest(long time, String requestId, String url, String requestBody, String httpMethod, Map<String, ? extends List<String>> map) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
        NetworkLog instance = NetworkLog.instance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        instance.saveRequest(this.context, time, requestId, url, requestBody, httpMethod, map);
    }
}
