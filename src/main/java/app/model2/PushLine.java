package app.model2;

import app.core.model.SubscriptionEntry;

/**
 * A line subscription as the push service lists it (id, line name, weekdays, times).
 */
public class PushLine extends SubscriptionEntry {

    public PushLine(String id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public int getType() {
        return TYPE_INTERVAL;
    }
}
