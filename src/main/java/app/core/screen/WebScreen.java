package app.core.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen that shows a web page. Links listed in {@link #actions} run their handler; with
 * openLinksExternally set, links to other pages open outside the app.
 */
public class WebScreen extends BaseScreen {
    public final String url;
    public final boolean openLinksExternally;
    public final boolean zoomEnabled;
    /** Whether the screen stays when the user leaves it for another menu entry. */
    public boolean keepOpen;
    /** Name of the page's source, for tracking. */
    public String sourceName;
    public String trackingName;
    public String screenTag;
    /** What taps on given links do (a null key stands for no link). */
    public Map<String, LinkHandler> actions = new HashMap<>();
    public WebView webView;

    public WebScreen(String url, CharSequence title, boolean openLinksExternally) {
        this(url, title, openLinksExternally, false);
    }

    public WebScreen(String url, CharSequence title, boolean openLinksExternally, boolean zoomEnabled) {
        this.url = url;
        this.openLinksExternally = openLinksExternally;
        this.zoomEnabled = zoomEnabled;
        setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleLink(view.getContext(), request.getUrl().toString());
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * @return true when the link was handled here and the web view must not load it
     */
    public boolean handleLink(Context context, String link) {
        if (actions != null && actions.containsKey(link)) {
            return actions.get(link).onLinkClicked(context, link);
        }
        if (openLinksExternally) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * What a tap on a given link does in place of loading it.
     */
    public interface LinkHandler {
        boolean onLinkClicked(Context context, String link);
    }
}
