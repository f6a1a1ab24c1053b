package app.core.booking.network;

import java.util.List;
import java.util.Map;

/** Receives each request and response of the booking API client, for the network log. */
public interface RequestLogger {
    void onRequest(long time, String requestId, String url, String requestBody, String httpMethod, Map<String, ? extends List<String>> headers);

    void onResponse(String requestId, byte[] data, Map<String, ? extends List<String>> headers);
}
