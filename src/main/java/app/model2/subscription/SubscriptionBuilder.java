// Builder of a journey (section) subscription for the HCI push service; the built subscription is a ScheduledNotificationDetails.
package app.model2.subscription;

import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.ScheduledNotificationDetails;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBuilder {

    /** The values collected so far. */
    public static class Data {
        public Journey journey;
        public String status;
        public List<String> channelIds = new ArrayList<>();
        public Location startLocation;
        public Location endLocation;
        public JourneyTime startTime;
        public JourneyTime endTime;

        Data copy() {
            Data copy = new Data();
            copy.journey = journey;
            copy.status = status;
            copy.channelIds = new ArrayList<>(channelIds);
            copy.startLocation = startLocation;
            copy.endLocation = endLocation;
            copy.startTime = startTime;
            copy.endTime = endTime;
            return copy;
        }
    }

    public Data data = new Data();
    /** Set by build(): the next change works on a copy, so a built subscription's values stay. */
    public boolean built;

    /** Call before changing data directly. */
    public void ensureMutable() {
        if (built) {
            data = data.copy();
            built = false;
        }
    }

    public SubscriptionBuilder setStartLocation(Location location) {
        ensureMutable();
        data.startLocation = location;
        return this;
    }

    public SubscriptionBuilder setEndLocation(Location location) {
        ensureMutable();
        data.endLocation = location;
        return this;
    }

    public SubscriptionBuilder setStartTime(JourneyTime time) {
        ensureMutable();
        data.startTime = time;
        return this;
    }

    public SubscriptionBuilder setEndTime(JourneyTime time) {
        ensureMutable();
        data.endTime = time;
        return this;
    }

    /** The subscription of the journey from the start to the end location. */
    public NotificationDetails build() {
        built = true;
        ScheduledNotificationDetails details = new ScheduledNotificationDetails.Builder()
                .setStatus(data.status)
                .setStartStation(data.startLocation)
                .setDestinationStation(data.endLocation)
                .setJourneyStartTime(data.startTime)
                .setJourneyDestTime(data.endTime)
                .setSubscribedChannels(data.channelIds != null ? data.channelIds : new ArrayList<>())
                .build();
        details.setJourney(data.journey);
        return details;
    }
}
