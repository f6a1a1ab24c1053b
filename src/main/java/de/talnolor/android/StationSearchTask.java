/*
 * run turns the request into a search configuration, swaps the search screen in for the current
 * one, and registers this task under REQUEST_KEY with FragmentResultManager. A result set under
 * that key reaches onResult, which rebuilds the Location from its stored string and passes it,
 * with the result id, to the activity. The listener follows the activity's lifecycle, so a result
 * that arrives while the activity is stopped waits until it starts again.
 */
package de.talnolor.android;

import android.os.Bundle;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.location.search.StationSearchListener;
import de.talnolor.messaging.FcmExecutors;

import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchScreen;
import app.menu.callbacks.BundleCallback;

/**
 * Opens the location search for another app's station request (title and hint as it asks, the
 * current position left out on request) and reports the picked location to the listener.
 */
public final class StationSearchTask implements Runnable, BundleCallback {
    public static final String REQUEST_KEY = "stationFinder";

    public final TalnolorApp activity;
    public final boolean filterCurrentPosition;
    public final String hint;
    public final String title;

    public StationSearchTask(TalnolorApp activity, boolean filterCurrentPosition, String hint, String title) {
        this.activity = activity;
        this.filterCurrentPosition = filterCurrentPosition;
        this.hint = hint;
        this.title = title;
    }

    @Override
    public void run() {
        LocationSearchConfiguration config = new LocationSearchConfiguration();
        config.hint = hint;
        // Both switches follow the same flag: a request that filters the current position neither
        // offers nor shows it.
        config.setAllowCurrentPosition(!filterCurrentPosition);
        config.showCurrentPosition = !filterCurrentPosition;
        config.showMapOption = false;
        config.showMapPicker = false;
        LocationSearchScreen screen = new LocationSearchScreen();
        FcmExecutors.setParameters(screen, config, REQUEST_KEY, 0);
        if (title != null) {
            screen.setTitle(title);
        }
        // The listener goes in before the screen is replaced; a later task under the same key
        // replaces it and takes over any result still waiting.
        FragmentResultManager.INSTANCE.addListener(REQUEST_KEY, activity, this);
        activity.screenNavigation.replaceScreen(screen, 7);
    }

    @Override
    public void onResult(String tag, Bundle result) {
        // The activity must implement StationSearchListener for the cast on the next line to
        // succeed.
        Location location = Location.createLocation(result.getString(LocationSearchScreen.RESULT_LOCATION));
        ((StationSearchListener) activity).onStationSearchFinished(location, result.getInt(LocationSearchScreen.RESULT_ID));
    }
}
