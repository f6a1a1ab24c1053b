/*
 * Extends a push subscription with start and destination stations, journey times, a region name
 * and lead, delay and no-realtime-message settings. Where its own station or region fields are
 * unset, the location and name getters fall back to the inherited values. Overrides of
 * setLeadTimeMinutes and setDelayMinutes keep the local leadTime and initialDelay in step with the
 * inherited setting. The nested Builder fills a single instance field by field and hands it out
 * from build.
 */
package app.model2;

import app.request.connection.ConnectionProduct;
import de.talnolor.data.Location;
import java.util.ArrayList;
import java.util.List;

/**
 * A push subscription of the HCI push service, with its stations, journey times, region and
 * timing settings.
 */
public class ScheduledNotificationDetails extends NotificationDetails {

    public Location startStation;
    public Location destinationStation;
    public JourneyTime journeyStartTime;
    public JourneyTime journeyDestTime;
    public String regionName;
    public int leadTime;
    public int initialDelay;
    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from an explicit 0; the
     * other fields start at Java defaults.
     */
    public int noRtInfoMsg = -1;

    public Location getStartStation() {
        return startStation;
    }

    public Location getDestinationStation() {
        return destinationStation;
    }

    @Override
    public Location getDepartureLocation() {
        // A null startStation falls back to the parent's departure location, so callers get a
        // location even when only the inherited data is set.
        return startStation != null ? startStation : super.getDepartureLocation();
    }

    @Override
    public Location getArrivalLocation() {
        // Same fallback as getDepartureLocation, for the destination.
        return destinationStation != null ? destinationStation : super.getArrivalLocation();
    }

    public JourneyTime getJourneyStartTime() {
        return journeyStartTime;
    }

    public JourneyTime getJourneyDestTime() {
        return journeyDestTime;
    }

    /**
     * Reads the inherited region field, which Builder.setRegion writes.
     */
    public int getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    @Override
    public void setLeadTimeMinutes(int minutes) {
        // Runs the parent's handling first, then copies the value into leadTime so getLeadTime
        // returns the same minutes.
        super.setLeadTimeMinutes(minutes);
        this.leadTime = minutes;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    @Override
    public void setDelayMinutes(int minutes) {
        // Same pattern as setLeadTimeMinutes: the parent is updated, then initialDelay mirrors the
        // value for getInitialDelay.
        super.setDelayMinutes(minutes);
        this.initialDelay = minutes;
    }

    public int getNoRtInfoMsg() {
        return noRtInfoMsg;
    }

    public void setNoRtInfoMsg(int noRtInfoMsg) {
        this.noRtInfoMsg = noRtInfoMsg;
    }

    /** Collects the stored fields of a subscription. */
    public static class Builder {

        /**
         * One instance per Builder: build returns this same object, so calling build twice gives
         * one object, and setter calls made after build still change it.
         */
        private final ScheduledNotificationDetails details = new ScheduledNotificationDetails();

        public Builder setStatus(String status) {
            details.status = status;
            return this;
        }

        public Builder setPartDesc(String partDesc) {
            details.partDesc = partDesc;
            return this;
        }

        public Builder setConnection(Connection connection) {
            details.connection = connection;
            return this;
        }

        public Builder setJourney(RouteSet journey) {
            details.journey = journey;
            return this;
        }

        public Builder setStartStation(Location location) {
            details.startStation = location;
            return this;
        }

        public Builder setDestinationStation(Location location) {
            details.destinationStation = location;
            return this;
        }

        public Builder setRegion(int region) {
            details.region = region;
            return this;
        }

        public Builder setRegionName(String name) {
            details.regionName = name;
            return this;
        }

        public Builder setJourneyStartTime(JourneyTime time) {
            details.journeyStartTime = time;
            return this;
        }

        public Builder setJourneyDestTime(JourneyTime time) {
            details.journeyDestTime = time;
            return this;
        }

        public Builder setRealtimeProduct(ConnectionProduct product) {
            details.realtimeProduct = product;
            return this;
        }

        public Builder setSubscribedChannels(List<String> channels) {
            // The list is copied, so later changes by the caller do not reach the details; a null
            // list throws NullPointerException.
            details.channelIds = new ArrayList<>(channels);
            return this;
        }

        public ScheduledNotificationDetails build() {
            return details;
        }
    }

    @Override
    public String getName() {
        // A set regionName takes the place of the inherited name; null falls back to
        // super.getName.
        return regionName != null ? regionName : super.getName();
    }
}
