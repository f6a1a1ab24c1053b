package app.core.model;

import app.model2.PushLine;

/**
 * A subscription to a line's news feed, made from a time filter.
 */
public class SubscriptionEntry extends PushLine {

    public SubscriptionEntry(String lineId) {
        super(lineId);
    }

    @Override
    public int getType() {
        return TYPE_FEED;
    }
}
