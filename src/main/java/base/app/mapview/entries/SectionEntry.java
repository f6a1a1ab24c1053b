/*
 * Names one section of one connection, with value equality over both, so it can serve as a hash
 * key for that section.
 */
package base.app.mapview.entries;

import app.core.data.ConnectionSection;
import app.model2.Connection;

import java.util.Objects;

/**
 * One section of a connection on the map.
 */
public class SectionEntry {
    public final Connection connection;
    public final ConnectionSection section;

    public SectionEntry(Connection connection, ConnectionSection section) {
        this.connection = connection;
        this.section = section;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SectionEntry)) return false;
        SectionEntry other = (SectionEntry) o;
        // Objects.equals lets a null connection or section match only null; hashCode hashes the
        // same two fields, so equal entries hash alike.
        return Objects.equals(connection, other.connection) && Objects.equals(section, other.section);
    }

    @Override
    public int hashCode() {
        return Objects.hash(connection, section);
    }
}
