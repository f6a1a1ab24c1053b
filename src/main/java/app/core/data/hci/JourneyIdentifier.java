/*
 * Wraps the server's journey id as a serializable value usable as a map key.
 */
package app.core.data.hci;

import java.io.Serializable;

/**
 * The server's identifier of a journey (jid).
 */
public class JourneyIdentifier implements Serializable {

    private final String id;

    public JourneyIdentifier(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares only the id text, and an instance whose id is null equals nothing.
        return o instanceof JourneyIdentifier && id != null && id.equals(((JourneyIdentifier) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return id;
    }
}
