package app.net;

import android.content.Context;

import app.base.NetworkException;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Map;

/**
 * The network client the screens and tasks create per request (new ContextHolder(context)); it
 * keeps only the application context.
 */
public class ContextHolder extends NetworkClient {

    public ContextHolder(Context context) {
        super(context.getApplicationContext());
    }

    public byte[] send(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException {
        return request(url, headers, method);
    }

    public byte[] requestBytes(String url, Map<String, String> headers, TalnolorDataTypes.HttpMethod method) throws NetworkException {
        return request(url, headers, method);
    }

    public byte[] fetchBytes(String url) throws NetworkException {
        return request(url, null, TalnolorDataTypes.HttpMethod.GET);
    }

    /** The body at the url a remote (the watch) asked for. */
    public byte[] handleRequest(String url) throws NetworkException {
        return fetchBytes(url);
    }

    public boolean isCanceled() {
        return isCancelled();
    }

    public void cancelRequest() {
        cancel();
    }

    public void cancelRequests() {
        cancel();
    }

    public void release() {
        cancel();
    }

    public void onError() {
        cancel();
    }
}
