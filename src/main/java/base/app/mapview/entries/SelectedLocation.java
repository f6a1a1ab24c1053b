package base.app.mapview.entries;

import de.talnolor.data.Location;

import java.util.Objects;

/**
 * The location selected on the map: whether it gets a marker, whether the selection is handed on
 * to the listeners, and whether it is remembered.
 */
public class SelectedLocation {
    public final Location location;
    public final boolean shouldMark;
    public final boolean dispatch;
    public final boolean shouldRemember;

    public SelectedLocation(Location location, boolean shouldMark, boolean dispatch, boolean shouldRemember) {
        this.location = location;
        this.shouldMark = shouldMark;
        this.dispatch = dispatch;
        this.shouldRemember = shouldRemember;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectedLocation)) return false;
        SelectedLocation other = (SelectedLocation) o;
        return shouldMark == other.shouldMark && dispatch == other.dispatch
                && shouldRemember == other.shouldRemember && Objects.equals(location, other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, shouldMark, dispatch, shouldRemember);
    }
}
