package app.core.base.startup.task;

import app.rss.v2.RssItem;

/**
 * Told the result of a start-time scan of the news channels: the item found, or null when none was.
 */
public interface StartupTaskCallback {
    void onResult(RssItem item);
}
