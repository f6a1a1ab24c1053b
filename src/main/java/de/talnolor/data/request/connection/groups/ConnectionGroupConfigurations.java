package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured connection groups and how they are offered for selection (lists of group ids
 * shown together).
 */
public class ConnectionGroupConfigurations {

    private List<ConnectionGroupConfiguration> groups = new ArrayList<>();
    private List<List<String>> selectionGroups;

    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    public List<List<String>> getSelectionGroups() {
        return selectionGroups;
    }

    /** Without configured selection groups, all groups are offered together. */
    public void setupDefaultSelectionGroups() {
        if (selectionGroups == null || selectionGroups.isEmpty()) {
            List<String> all = new ArrayList<>();
            for (ConnectionGroupConfiguration group : groups) {
                all.add(group.getId());
            }
            selectionGroups = new ArrayList<>();
            selectionGroups.add(all);
        }
    }
}
