/*
 * Serves as a ListItemCallback for the connection overview. It keeps the given view and its
 * RecyclerView, and stores nothing from the screen argument.
 */
package app.connection.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.connection.ListItemCallback;

public class ListViewsHolder implements ListItemCallback {
    public final View view;
    public final RecyclerView recyclerView;

    public ListViewsHolder(ConnectionOverviewScreen screen, View view, RecyclerView recyclerView) {
        this.view = view;
        this.recyclerView = recyclerView;
    }
}
