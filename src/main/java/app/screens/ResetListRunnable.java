/*
 * Clears a NearbyLocationsScreen's result list, shows the given text in its empty view and then
 * ends the loading state.
 */
package app.screens;

import app.core.ui.adapters.LocationListAdapter;

import java.util.Vector;

public class ResetListRunnable implements Runnable {
    public final NearbyLocationsScreen screen;

    public final CharSequence text;

    public ResetListRunnable(NearbyLocationsScreen nearbyLocationsScreen, CharSequence charSequence) {
        this.screen = nearbyLocationsScreen;
        this.text = charSequence;
    }

    public void run() {
        this.screen.emptyView.setText(this.text);
        LocationListAdapter adapter = this.screen.adapter;
        // A fresh empty Vector replaces the items before updateItems and notifyDataSetChanged
        // redraw the list.
        adapter.items = new Vector<>();
        adapter.updateItems();
        this.screen.adapter.notifyDataSetChanged();
        NearbyLocationsScreen.setLoading(this.screen, false);
    }
}
