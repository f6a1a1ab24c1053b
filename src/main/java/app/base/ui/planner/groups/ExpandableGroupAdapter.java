/*
 * Lays the configured groups out as one flat list where each group takes a header row and then its
 * connection rows, which are counted only while the group is expanded and has a result. Results
 * arrive per group id through setGroupResult, which rebuilds the rows. Tapping a header toggles
 * that group's id in the expanded set and rebuilds again. getItemCount and getView walk the groups
 * in the same order, so they must stay in step.
 */
package app.base.ui.planner.groups;

// The connection list in expandable group mode: each configured group as a header row, its connections below it while it is expanded.

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.HostContext;
import app.base.ui.adapter.ConnectionListAdapter;
import app.model2.FavoriteConnections;
import app.util.AppUtils;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

public class ExpandableGroupAdapter extends ConnectionListAdapter {

    /** Told about the groups of the adapter. */
    public interface Listener {
    }

    public final Listener listener;
    public final List<ConnectionGroupConfiguration> groups;
    /**
     * Results by group id; a group with no entry shows only its header.
     */
    public final Map<String, FavoriteConnections> results = new HashMap<>();
    /** The ids of the expanded groups; the first group starts expanded. */
    public final Set<String> expanded = new HashSet<>();

    /**
     * Without a host, the app context inflates the rows.
     */
    public ExpandableGroupAdapter(HostContext host, Listener listener, ItemListener itemListener) {
        super(host != null ? host.getContext() : AppUtils.getAppContext(), null, false, itemListener);
        this.listener = listener;
        this.groups = MainConfig.instance.getGroupSettings().getGroups();
        if (!groups.isEmpty()) {
            expanded.add(groups.get(0).getId());
        }
    }

    public void setGroupResult(String groupId, FavoriteConnections groupResult) {
        results.put(groupId, groupResult);
        refresh();
    }

    public int getRowCount(ConnectionGroupConfiguration group) {
        FavoriteConnections groupResult = results.get(group.getId());
        return expanded.contains(group.getId()) && groupResult != null ? groupResult.size() : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ConnectionGroupConfiguration group : groups) {
            // For example, two groups, the first expanded with 3 connections and the second
            // collapsed, give 1 + 3 + 1 + 0 = 5 rows.
            count += 1 + getRowCount(group);
        }
        return count;
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        for (ConnectionGroupConfiguration group : groups) {
            // Index 0 of the remaining rows is this group's header. Otherwise the header is
            // skipped, the index is tested against the group's rows, and then it is moved past
            // them. With the example above, index 4 drops to 3, passes the first group's 3 rows to
            // reach 0, and so becomes the second group's header.
            if (index == 0) {
                TextView header = new TextView(context);
                header.setText(group.name != null ? group.name : group.getId());
                header.setOnClickListener(v -> {
                    // remove returns false when the id was not expanded, so one tap collapses an
                    // expanded group and expands a collapsed one.
                    if (!expanded.remove(group.getId())) {
                        expanded.add(group.getId());
                    }
                    refresh();
                });
                return header;
            }
            index--;
            if (index < getRowCount(group)) {
                return getRowView(results.get(group.getId()).getConnection(index), parent);
            }
            index -= getRowCount(group);
        }
        // Reached only for an index at or beyond getItemCount().
        throw new IndexOutOfBoundsException();
    }
}
