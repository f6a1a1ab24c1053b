package app.core.screen;

/**
 * A web screen opened with its arguments (url, title, external links, zoom) that can also be
 * shown full screen, without toolbar.
 */
public class WebScreenArgs extends WebScreen {
    public boolean fullScreen;

    public WebScreenArgs(String url, CharSequence title, boolean openLinksExternally, boolean zoomEnabled) {
        super(url, title, openLinksExternally, zoomEnabled);
    }

    @Override
    public boolean isFullscreen() {
        return fullScreen;
    }
}
