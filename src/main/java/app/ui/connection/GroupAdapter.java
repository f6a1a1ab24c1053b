package app.ui.connection;

// The pages of the grouped connection overview: one connection list per group, one of them current, and a message shown with them.

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.base.ui.adapter.ConnectionListAdapter;
import app.model2.FavoriteConnections;

public class GroupAdapter {

    /** Told about the pages of the adapter. */
    public interface Listener {
    }

    public final Context context;
    public final List<String> groupIds = new ArrayList<>();
    public final List<ConnectionListAdapter> pages = new ArrayList<>();
    public int currentPage;
    /** A message shown with the pages (null for none). */
    public String message;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void addPage(String groupId, ConnectionListAdapter page) {
        groupIds.add(groupId);
        pages.add(page);
    }

    public ConnectionListAdapter getCurrentPage() {
        return pages.get(currentPage);
    }

    /** The page of the group shows the result. */
    public void setResult(String groupId, FavoriteConnections result) {
        int index = groupIds.indexOf(groupId);
        if (index >= 0) {
            pages.get(index).result = result;
            pages.get(index).refresh();
        }
    }

    public void setMessage(String message) {
        this.message = message;
        for (ConnectionListAdapter page : pages) {
            page.refresh();
        }
    }
}
