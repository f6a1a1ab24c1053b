package app.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * A new subscription for the HCI push service of a connection or an interval of connections.
 */
public class ConnectionSubscription extends ScheduledNotificationDetails {

    /** The channels the subscription is sent to. */
    public List<String> channels = new ArrayList<>();

    public ConnectionSubscription(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<String> getChannelIds() {
        return channels;
    }

    @Override
    public void setChannelIds(List<String> channelIds) {
        this.channels = new ArrayList<>(channelIds);
    }

    @Override
    public void addIds(List<String> ids) {
        for (String id : ids) {
            if (!channels.contains(id)) {
                channels.add(id);
            }
        }
    }
}
