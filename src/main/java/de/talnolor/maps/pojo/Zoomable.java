/*
 * Holds optional minimum and maximum zoom levels for subclasses, with value equality over both.
 * Either limit may be null.
 */
package de.talnolor.maps.pojo;

import java.util.Objects;

/**
 * Base of the map config entries that carry optional zoom limits.
 */
public class Zoomable {

    protected Integer minZoomlevel;
    protected Integer maxZoomlevel;

    public Integer getMinZoomlevel() {
        return minZoomlevel;
    }

    public Integer getMaxZoomlevel() {
        return maxZoomlevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass never equals a plain Zoomable or
        // another subclass with the same limits.
        if (o == null || getClass() != o.getClass()) return false;
        Zoomable zoomable = (Zoomable) o;
        return Objects.equals(minZoomlevel, zoomable.minZoomlevel) &&
                Objects.equals(maxZoomlevel, zoomable.maxZoomlevel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(minZoomlevel, maxZoomlevel);
    }
}
