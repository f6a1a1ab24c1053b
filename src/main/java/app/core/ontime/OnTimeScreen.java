package app.core.ontime;

import app.core.screen.WebViewScreen;

/**
 * The on-time page (traffic situation) when line alerts are enabled: the page stays in the app,
 * so its links to the lines' alerts open here.
 */
public class OnTimeScreen extends WebViewScreen {
    public OnTimeScreen(String url, CharSequence title) {
        super(url, title, false);
        screenTag = "ontime";
    }
}
