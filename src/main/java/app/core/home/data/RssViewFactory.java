package app.core.home.data;

import de.talnolor.home.view.HomeModuleRssView;

import app.base.HostContext;
import app.home.module.RssUpdater;

/**
 * Makes the news module of a feed, filled from the local store at once so its item count is known.
 */
public final class RssViewFactory {
    private RssViewFactory() {
    }

    public static HomeModuleRssView create(HostContext hostContext, int feedIndex, boolean showCaption) {
        HomeModuleRssView view = new HomeModuleRssView(hostContext.getContext(), hostContext, feedIndex, showCaption);
        new RssUpdater(view, view.loadFeed()).run();
        view.updateVisibility(false);
        return view;
    }
}
