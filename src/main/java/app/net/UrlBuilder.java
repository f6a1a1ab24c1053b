/*
 * Builds HTTPS request URLs from a host, a path and a table of query parameters, and rewrites
 * configured URLs by filling in language and config placeholders. Callers add parameters with
 * addParam or addDefaultParams and then call buildUrl, whose output is usually passed through
 * resolveUrl. openConnection stands apart: it opens a connection and, when pinning is on in the
 * main config, gives HTTPS connections a pinning hostname verifier.
 */
package app.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.security.ssl.SslPinningVerifier;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class UrlBuilder {

    public String host;
    public String path;
    /**
     * Query parameters. A Hashtable keeps no order, so their order in the URL is not fixed, and a
     * repeated key replaces the earlier value.
     */
    public Hashtable<String, String> params;

    public UrlBuilder(String host, String path) {
        this.params = new Hashtable<>();
        this.host = host;
        this.path = path;
    }

    public static String resolveUrl(Context context, String url) {
        String lang;
        int index;
        if (url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if ("haf_res_url".equals(uri.getScheme())) {
            url = AppUiKt.resolveString(context, uri.getHost(), -1);
        }

        // insert current app language
        index = url.indexOf("<LANG>");
        if (index > -1) {
            lang = context.getString(R.string.haf_config_language_key);
            url = url.substring(0, index) + lang + url.substring(index + ("<LANG>".length()));
        }
        index = url.indexOf("<LANG2>");
        if (index > -1) {
            lang = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, index) + lang + url.substring(index + ("<LANG2>".length()));
        }
        index = url.indexOf("%3cLANG2%3e");
        if (index > -1) {
            lang = context.getString(R.string.haf_config_language_key2);
            url = url.substring(0, index) + lang + url.substring(index + ("%3cLANG2%3e".length()));
        }
        index = url.indexOf("<LANG3>");
        if (index > -1) {
            lang = context.getString(R.string.haf_config_language_key3);
            url = url.substring(0, index) + lang + url.substring(index + ("<LANG3>".length()));
        }

        // Every config extension key is filled in both spellings, <KEY> and __KEY__.
        for (Map.Entry<String, String> config : ConfigExtensions.configExtension.entrySet()) {
            url = ConfigExtensions.INSTANCE.replacePlaceholder(url, "<" + config.getKey() + ">", config.getValue());
            url = ConfigExtensions.INSTANCE.replacePlaceholder(url, "__" + config.getKey() + "__", config.getValue());
        }
        // with more than one scheme separator, everything up to the first one is dropped
        final int first = StringsKt.indexOf(url, "://", 0, false);
        final int last = StringsKt.lastIndexOf(url, "://", StringsKt.getLastIndex(url), false);
        url = (first != last ? first : null) instanceof Integer ? url.substring(first + 3) : url;
        return url;
    }

    public static URLConnection openConnection(Context context, String url) throws IOException {
        URLConnection conn;
        final URL mURL = new URL(url);
        conn = mURL.openConnection();
        if (MainConfig.INSTANCE.getBoolean("SSL_PINNING_ENABLED", false) && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(new SslPinningVerifier(context));
        }
        return conn;
    }

    /**
     * Both key and value must be non-null, otherwise an IllegalArgumentException names the
     * incomplete pair.
     */
    public final void addParam(String key, String value) {
        if (key != null && value != null) {
            this.params.put(key, value);
        } else {
            throw new IllegalArgumentException("Incomplete URI parameter: " + key + "=" + value);
        }
    }

    /**
     * androidversion is always added. The client fields are added only when the system property
     * microedition.platform is set, and clientLayout only when the config holds CLIENTLAYOUT.
     */
    public void addDefaultParams(Context context) {
        addParam("androidversion", AppUtils.getVersion(true));
        if (System.getProperty("microedition.platform") != null) {
            this.addParam("htype", System.getProperty("microedition.platform"));
            if (MainConfig.INSTANCE.configStore.values.containsKey("CLIENTLAYOUT")) {
                this.addParam("clientLayout", MainConfig.INSTANCE.configStore.getString("CLIENTLAYOUT", null));
            }
            this.addParam("clientType", "ANDROID");
            this.addParam("clientDevice", System.getProperty("microedition.platform"));
            this.addParam("clientSystem", "Android" + Build.VERSION.SDK_INT);
        }
    }


    public final String build() {
        return buildUrl();
    }

    public final String buildUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https").append("://");
        if (!TextUtils.isEmpty(this.host)) {
            builder.append(this.host);
            if (this.path != null && this.path.charAt(0) != '/') {
                builder.append("/");
            }
        }
        if (this.path != null) {
            builder.append(this.path);
        }
        if (this.params.size() > 0
                && builder.charAt(builder.length() - 1) != '?'
                && builder.charAt(builder.length() - 1) != '&') {

            builder.append(builder.indexOf("?") >= 0 ? '&' : '?');
        }
        // Keys and values are percent-encoded, and an empty value writes the bare key. Each pair
        // is followed by '&', so a URL with parameters ends in '&'.
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            builder.append(Uri.encode(entry.getKey()));
            if (!TextUtils.isEmpty(entry.getValue())) {
                builder.append('=');
                builder.append(Uri.encode(entry.getValue()));
            }
            builder.append('&');
        }
        return builder.toString();
    }

}
