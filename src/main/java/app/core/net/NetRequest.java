/*
 * Opens a connection to the URL, sets the method and caching, reads the status and hands the
 * status, message and matching body stream to the caller's handler, whose return value becomes the
 * result. The stream and the connection are closed afterwards, whether the handler returns or
 * throws.
 */
package app.core.net;

import android.content.Context;

import app.net.UrlBuilder;

import de.talnolor.data.TalnolorDataTypes;

import kotlin.jvm.functions.Function3;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** One plain HTTP request; the handler gets status, message and body stream and makes the result. */
public class NetRequest {
    public final TalnolorDataTypes.HttpMethod method;
    public final String url;
    public boolean useCache = true;

    public NetRequest(TalnolorDataTypes.HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public Object execute(Context context, Function3<? super Integer, ? super String, ? super InputStream, ?> handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) UrlBuilder.openConnection(context, url);
        try {
            // Any method other than GET is sent as POST.
            conn.setRequestMethod(method == TalnolorDataTypes.HttpMethod.GET ? "GET" : "POST");
            conn.setUseCaches(useCache);
            int status = conn.getResponseCode();
            // A status of 400 or more reads the error stream (for example, a 404 gives the error
            // body). That stream can be null, hence the check before closing.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            try {
                return handler.invoke(status, conn.getResponseMessage(), in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
