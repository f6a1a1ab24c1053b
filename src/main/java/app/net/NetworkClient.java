package app.net;

import android.content.Context;

import app.base.NetworkException;

import de.talnolor.data.TalnolorDataTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one HTTP request at a time and can be cancelled from another thread. A JSON body that the
 * caller appends right after the query string (HciClient, the push requests) is cut off the URL
 * and sent as the POST body.
 */
public class NetworkClient {

    /** Code of the NetworkException thrown when the request was cancelled. */
    public static final int CANCELLED = -1;
    public static final int TIMEOUT_MS = 30000;

    public final Context context;
    public volatile boolean cancelled;
    public volatile HttpURLConnection connection;
    public int connectTimeout = TIMEOUT_MS;
    public int readTimeout = TIMEOUT_MS;

    public NetworkClient(Context context) {
        this.context = context;
    }

    public byte[] request(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException {
        if (cancelled) {
            throw new NetworkException(CANCELLED, "cancelled", url);
        }
        String body = null;
        int json = bodyStart(url);
        if (json >= 0) {
            body = url.substring(json);
            url = url.substring(0, json);
        }
        // placeholders and a configured address after the scheme the builder gives (see UrlBuilder)
        url = UrlBuilder.resolveUrl(context, url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method == TalnolorDataTypes.HttpMethod.GET ? "GET" : "POST");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null && method != TalnolorDataTypes.HttpMethod.GET) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            if (status >= 400) {
                NetworkException e = new NetworkException(status, conn.getResponseMessage(), url);
                e.data = data;
                throw e;
            }
            return data;
        } catch (IOException e) {
            throw new NetworkException(cancelled ? CANCELLED : 0, String.valueOf(e.getMessage()), url);
        } finally {
            connection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Index of a JSON body appended after the query string, or -1. */
    public static int bodyStart(String url) {
        int query = url.indexOf('?');
        int brace = url.indexOf('{');
        return query >= 0 && brace > query ? brace : -1;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
