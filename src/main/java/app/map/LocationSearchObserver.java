/*
 * Adds the location-search menu action when the observed flag is true, keeping the handle in the
 * fragment, and removes that action when the flag is false.
 */
package app.map;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;

public final class LocationSearchObserver<T> implements Observer<T> {

    public final MapScreen fragment;

    public LocationSearchObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        Boolean flag = (Boolean) t;

        if (flag) {
            // Location-search
            fragment.locationSearchAction = fragment.addMenuAction(R.string.haf_action_location_search, de.talnolor.android.R.drawable.haf_action_search, 5, new LocationSearchRunnable(this));
        } else {
            // Nothing is removed when no action has been added yet.
            if (fragment.locationSearchAction != null) {
                fragment.removeMenuAction(fragment.locationSearchAction);
            }
        }


    }

}
