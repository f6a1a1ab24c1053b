/*
 * Builds a channel record from stored values by setting the inherited fields directly, so no other
 * setup runs.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * A push channel as read back from the local channel table.
 */
public class PushChannelImpl extends ChannelRecord {

    public PushChannelImpl(String id, String name, String address, boolean active, ChannelType type,
            List<SubscriptionType> subscriptionTypes, String language, List<ChannelOption> options) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.active = active;
        this.type = type;
        // Both lists are copied, so later changes to the caller's lists do not reach this channel;
        // a null list throws NullPointerException.
        this.subscriptionTypes = new ArrayList<>(subscriptionTypes);
        this.language = language;
        this.options = new ArrayList<>(options);
    }
}
