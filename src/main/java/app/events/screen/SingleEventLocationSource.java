/*
 * Adapts a single Event to the StopCatalog interface so a map can show it like a whole catalog:
 * getLocations and getAllStops each return a new one-element list holding the event's location or
 * the event itself, select does nothing, and findStops returns null. Equality and hash code follow
 * the wrapped event, so two sources for equal events are equal.
 */
package app.events.screen;

import de.talnolor.data.Location;

import app.model2.Event;
import app.model2.StopCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SingleEventLocationSource implements StopCatalog {

    public final Event event;

    public SingleEventLocationSource(Event event) {
        this.event = event;
    }

    @Override // StopCatalog
    public void select(String str) {
    }


    @Override // StopCatalog
    public List<Event> findStops(Location location) {
        return null;
    }

    @Override // StopCatalog
    public List<Location> getLocations() {
        List<Location> list = new ArrayList<>();
        list.add(event.getLocation());
        return list;
    }

    @Override // StopCatalog
    public List<Event> getAllStops() {
        List<Event> list = new ArrayList<>();
        list.add(event);
        return list;
    }


    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes instead of using instanceof means a subclass instance is never equal
        // to an instance of this class.
        if (obj == null || SingleEventLocationSource.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(event, ((SingleEventLocationSource) obj).event);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A null event would throw NullPointerException here, while equals handles null through
        // Objects.equals.
        return event.hashCode();
    }
}
