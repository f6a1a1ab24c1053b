/*
 * Web screen whose start URL is computed by buildUrl before the superclass is constructed. The
 * inputs are also kept in fields.
 */
package app.ticketing.web;

import android.net.Uri;
import android.text.TextUtils;

import app.core.screen.WebScreen;

/**
 * The ticket web shop. Opened for a tariff (shop set), the shop page gets the tariff's link
 * content, the connection's reconstruction key and the tariff's shop reference as parameters.
 */
public class TicketWebScreen extends WebScreen {

    public final String content;
    public final String reconstructionKey;
    public final String tariffReference;
    public final boolean shop;

    public TicketWebScreen(String shopUrl, String content, String reconstructionKey, String tariffReference, boolean shop) {
        // buildUrl is static because it runs inside the super call, before any field is assigned.
        super(buildUrl(shopUrl, content, reconstructionKey, tariffReference, shop), null, false);
        this.content = content;
        this.reconstructionKey = reconstructionKey;
        this.tariffReference = tariffReference;
        this.shop = shop;
    }

    public static String buildUrl(String shopUrl, String content, String reconstructionKey, String tariffReference, boolean shop) {
        // Outside shop mode, or with an empty URL, the URL is used as given, even when it is null.
        if (!shop || TextUtils.isEmpty(shopUrl)) {
            return shopUrl;
        }
        Uri.Builder builder = Uri.parse(shopUrl).buildUpon();
        // Each parameter is appended only when non-empty, so with only content given the URL gains
        // just a content parameter. The builder encodes the values.
        if (!TextUtils.isEmpty(content)) {
            builder.appendQueryParameter("content", content);
        }
        if (!TextUtils.isEmpty(reconstructionKey)) {
            builder.appendQueryParameter("reconstructionKey", reconstructionKey);
        }
        if (!TextUtils.isEmpty(tariffReference)) {
            builder.appendQueryParameter("tariffReference", tariffReference);
        }
        return builder.build().toString();
    }
}
