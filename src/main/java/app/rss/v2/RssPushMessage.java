package app.rss.v2;

import app.model2.JourneyTime;

/**
 * A push message received for a news channel: its text, when it came and the time it refers to.
 */
public class RssPushMessage {
    public final String text;
    public final JourneyTime received;
    public final JourneyTime relevant;

    public RssPushMessage(String text, JourneyTime received, JourneyTime relevant) {
        this.text = text;
        this.received = received;
        this.relevant = relevant;
    }
}
