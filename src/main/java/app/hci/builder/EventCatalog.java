/*
 * Holds the events of one day and serves them through the stop catalog interface. The category set
 * by select filters the event list, and the location lookups work on that filtered list, so select
 * changes what every list method returns. Item adapts one event search entry to the Event
 * interface.
 */
package app.hci.builder;

import de.talnolor.data.Location;

import app.model2.Event;
import app.model2.JourneyTime;
import app.model2.Notice;
import app.model2.StopCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one day as the event search gave them; select narrows them to one category
 * (null for all), and the lists follow that choice.
 */
public class EventCatalog implements StopCatalog {

    /** One event: its name, place, time, category and web page. */
    public static class Item implements Event {
        public final String name;
        public final Location location;
        public final JourneyTime time;
        public final String category;
        public final String url;

        public Item(String name, Location location, JourneyTime time, String category, String url) {
            this.name = name;
            this.location = location;
            this.time = time;
            this.category = category;
            this.url = url;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDirectionText() {
            // The direction text is the place's name; an event without a place gives null.
            return location != null ? location.getName() : null;
        }

        /** The web page of the event, which its details show. */
        @Override
        public String getTerminus() {
            return url;
        }

        @Override
        public JourneyTime getTimes() {
            return time;
        }

        @Override
        public String getGroupId() {
            // The category serves as the group id, which getAllStops compares with the selected
            // category.
            return category;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public int getMessageCount() {
            // Events carry no notices, so the count is 0 and getMessage answers null for any
            // index.
            return 0;
        }

        @Override
        public Notice getMessage(int i) {
            return null;
        }
    }

    /**
     * Kept as given; select never changes it, and each list method filters it anew on every call.
     */
    public final List<Event> events;
    public String category;

    public EventCatalog(List<Event> events) {
        this.events = events;
    }

    @Override
    public void select(String category) {
        this.category = category;
    }

    @Override
    public List<Event> getAllStops() {
        List<Event> list = new ArrayList<>();
        for (Event event : events) {
            // A null category keeps every event; otherwise equals decides, so an event without a
            // category is kept only when none is selected. With "music" selected and events
            // grouped "music", "sport" and null, only the first is kept.
            if (category == null || category.equals(event.getGroupId())) {
                list.add(event);
            }
        }
        return list;
    }

    @Override
    public List<Event> findStops(Location location) {
        List<Event> list = new ArrayList<>();
        for (Event event : getAllStops()) {
            // A null location matches nothing and gives an empty list, not the events without a
            // place.
            if (location != null && location.equals(event.getLocation())) {
                list.add(event);
            }
        }
        return list;
    }

    @Override
    public List<Location> getLocations() {
        List<Location> list = new ArrayList<>();
        for (Event event : getAllStops()) {
            // contains uses Location.equals, so a place shared by several events appears once, at
            // the position of its first event.
            if (event.getLocation() != null && !list.contains(event.getLocation())) {
                list.add(event.getLocation());
            }
        }
        return list;
    }
}
