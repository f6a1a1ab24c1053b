/*
 * Checks that a Location written with getLocationAsString comes back whole from createLocation,
 * that equality and hashCode rest on name and type only, that a GeoRect built from two corners
 * covers its own border, and that GeoUtils.distance answers in whole metres.
 */
package de.talnolor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.core.util.GeoUtils;

/** The stored form of a location (screens and push storage hand it on as a string) and its area checks. */
public class LocationTest {

    @Test
    public void storedFormGivesTheSameLocationBack() {
        // The name carries '@' and '%', so the round trip is tried with characters beyond letters
        // and spaces, along with a remote id and a station number.
        Location original = new Location("Main St. 5 @ Centre %1", Location.TYP_ADDRESS, 11575000, 48137000);
        original.setRemoteId("A=2@L=123");
        original.setStationNumber(8000261);

        Location read = Location.createLocation(original.getLocationAsString());

        assertEquals(original.getName(), read.getName());
        assertEquals(Location.TYP_ADDRESS, read.getType());
        assertEquals(original.getPoint(), read.getPoint());
        assertEquals("A=2@L=123", read.getRemoteId());
        assertEquals(8000261, read.getStationNumber());
        // createKey must also match, so anything keyed by a location finds the copy that was read
        // back. A null string gives null rather than an exception.
        assertEquals(original.createKey(), read.createKey());
        assertNull(Location.createLocation(null));
    }

    @Test
    public void equalByNameAndTypeSoAStoredHomeFindsItsEntry() {
        // A Location that holds only a name and a type equals a fully placed one, and the hash
        // codes agree, so hash lookups find it. Changing the type alone breaks equality.
        Location full = new Location("Home", Location.TYP_ADDRESS, 1, 2);
        Location stored = new Location("Home");
        stored.setType(Location.TYP_ADDRESS);
        assertEquals(full, stored);
        assertEquals(full.hashCode(), stored.hashCode());
        stored.setType(Location.TYP_STATION);
        assertFalse(full.equals(stored));
    }

    @Test
    public void rectFromCornersInAnyOrderContainsItsBorder() {
        // The corners are given upper-right first, yet the lower-left corner itself counts as
        // inside. So the constructor orders the bounds and the border is included. Latitude 48.1
        // is held as 48100000 micro-degrees.
        GeoRect rect = new GeoRect(new GeoPoint(48.2, 11.6), new GeoPoint(48.1, 11.5));
        assertTrue(rect.contains(new GeoPoint(48.1, 11.5)));
        assertTrue(rect.contains(rect.center()));
        assertFalse(rect.contains(new GeoPoint(48.25, 11.55)));
        assertEquals(48100000, rect.getMinLatE6());
    }

    @Test
    public void distanceIsInMetres() {
        // One degree of latitude along the meridian gives 111195 m, which matches a sphere of
        // radius 6371 km (2π·6371000/360 ≈ 111195). Identical points give 0.
        assertEquals(111195, GeoUtils.distance(new GeoPoint(0.0, 0.0), new GeoPoint(1.0, 0.0)));
        assertEquals(0, GeoUtils.distance(new GeoPoint(48.1, 11.5), new GeoPoint(48.1, 11.5)));
    }
}
