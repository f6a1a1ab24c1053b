/*
 * Runnable that starts a location search through LocationSearchHelper. It uses the navigation of
 * the callback's outer object, the given location and type, and a request tagged locSearchInternal
 * with a null second argument.
 */
package app.screens;

import de.talnolor.data.Location;

import app.core.search.SearchRequest;

public final class InternalSearchRunnable implements Runnable
{
    public final JourneyViewModel.SearchCallback callback;
    public final Location location;
    public final int type;

    @Override
    public final void run()
    {
        JourneyViewModel.SearchCallback callback = this.callback;

        // The navigation is looked up when the runnable executes, not when it is created.
        LocationSearchHelper.startSearch(callback.outer.getNavigation(), this.location,
                new SearchRequest("locSearchInternal", null), this.type);
    }

    public InternalSearchRunnable(JourneyViewModel.SearchCallback reference, Location location, int type)
    {
        this.callback = reference;
        this.location = location;
        this.type = type;
    }
}
