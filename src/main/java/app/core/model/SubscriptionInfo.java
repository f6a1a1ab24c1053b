package app.core.model;

/**
 * A push channel as the subscription side sees it: its id and the push features of the app.
 */
public interface SubscriptionInfo {

    /** The kinds of push subscription an app or channel supports. */
    enum Feature {
        DETAILS_CONNECTION,
        DETAILS_INTERVAL,
        DETAILS_JOURNEY,
        STATISTICS_REGION,
        STATISTICS_LINE,
        FEED_RSS
    }

    String getId();
}
