package app.core.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A web page screen as the navigation entries and messages open it: optionally full screen, and
 * with fixed content (links leave the page for the browser instead of replacing it).
 */
public class WebViewScreen extends WebScreen {
    public boolean fixedContent;
    public boolean fullScreen;

    public WebViewScreen(String url, CharSequence title, boolean openLinksExternally) {
        super(url, title, openLinksExternally);
    }

    public WebViewScreen(String url, CharSequence title, boolean openLinksExternally, boolean zoomEnabled) {
        super(url, title, openLinksExternally, zoomEnabled);
    }

    public WebViewScreen(String url, CharSequence title, boolean openLinksExternally, boolean zoomEnabled,
                         boolean fullScreen, String trackingName) {
        super(url, title, openLinksExternally, zoomEnabled);
        this.fullScreen = fullScreen;
        this.trackingName = trackingName;
    }

    @Override
    public boolean handleLink(Context context, String link) {
        if (super.handleLink(context, link)) {
            return true;
        }
        if (fixedContent) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                // No browser: the link is dropped, the page stays.
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return fullScreen;
    }
}
