package app.rss;

import app.model2.JourneyTime;

/**
 * Told the time a user picked.
 */
public interface RssListener {
    void onTimeSelected(JourneyTime time, boolean z);
}
