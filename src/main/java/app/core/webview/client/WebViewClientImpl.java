package app.core.webview.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.app.WebViewActivity;

/**
 * Web view client of the web view activity: web pages load in the view, an in-app web view link
 * loads its target, any other scheme (tel:, mailto:, app links) goes to the app that handles it.
 */
public class WebViewClientImpl extends WebViewClient {
    public final WebViewActivity activity;

    public WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        if (WebViewActivity.isInterAppWebViewUri(activity, uri)) {
            String url = uri.getQueryParameter("url");
            if (url != null) {
                view.loadUrl(url);
            }
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Nothing handles the link; the page stays as it is.
        }
        return true;
    }
}
