package app.tracking;

import android.app.Activity;

import java.util.Map;

/**
 * An analytics backend that logs named events and the current screen (Firebase Analytics style).
 * Implementations are loaded by name and built with a Context.
 */
public interface AnalyticsTracker {

    void logEvent(String name, Map<String, String> params);

    void setCurrentScreen(Activity activity, String screenName);
}
