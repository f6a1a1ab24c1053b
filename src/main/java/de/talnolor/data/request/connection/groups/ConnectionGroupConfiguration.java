package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of connection results (read from the group configuration): its id, name (or the
 * name of its string resource) and the sort modes it offers.
 */
public class ConnectionGroupConfiguration {

    public String id;
    public String name;
    public String nameId;
    public List<ConnectionSortMode> availableSortModes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public List<ConnectionSortMode> getAvailableSortModes() {
        return availableSortModes;
    }
}
