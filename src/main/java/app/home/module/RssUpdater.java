/*
 * Swaps a new feed into the RSS module and updates the caption and pager. The view's current feed,
 * the adapter and the caption change together, and only when the feed differs.
 */
package app.home.module;

import android.text.TextUtils;

import de.talnolor.home.view.HomeModuleRssView;

import app.rss.v2.NotificationData;
import app.util.AppUtils;

// Updates the module's content with the given feed
public class RssUpdater implements Runnable {

    public final HomeModuleRssView view;

    public final NotificationData feed;

    public RssUpdater(
            HomeModuleRssView view,
            NotificationData feed) {
        this.view = view;
        this.feed = feed;
    }

    @Override
    public void run() {
        // This is a reference comparison: passing the same feed object again skips every update.
        if (feed != view.currentFeed) {
            view.currentFeed = feed;
            view.adapter.feed = feed;
            view.adapter.refresh();
            view.updateVisibility(false);
            // The caption uses the feed name when it has one. Otherwise it uses the text of the
            // caption resource when its id is positive, and otherwise null.
            if (view.currentFeed != null && !TextUtils.isEmpty(view.currentFeed.name)) {
                view.setCaption(view.currentFeed.name);
            } else {
                CharSequence caption = view.captionRes > 0 ? view.getContext().getText(view
                        .captionRes) : null;
                view.setCaption(caption);
            }
            if (AppUtils.isTabletLayout(view.getContext())) {
                // On tablets the pager moves to its last page, at index count minus one.
                view.pager.setCurrentItem(view.adapter.getCount() - 1);
            }
        }
    }
}
