package app.screens;

import de.talnolor.data.Location;
import de.talnolor.ui.view.SettingsButton;

import app.base.HomeLocationManager;
import app.tracking.listener.LocationResultListener;

/**
 * Stores a home location picked for the take-me-home row (by search or from the current position)
 * and shows it on the row's button.
 */
public class TakeMeHomeBinder implements LocationResultListener {
    public final SettingsFragment fragment;
    public final SettingsButton button;
    public final SettingsFragment.TakeMeHomeItem item;

    public TakeMeHomeBinder(SettingsFragment fragment, SettingsButton button, SettingsFragment.TakeMeHomeItem item) {
        this.fragment = fragment;
        this.button = button;
        this.item = item;
    }

    /** A null location clears the home; code is the request code of the lookup (unused). */
    public void setLocation(Location location, int code) {
        HomeLocationManager.getInstance().setHomeLocation(location);
        if (button != null && fragment.getContext() != null) {
            button.setDescription(item.getSubtitle());
        }
    }

    /** The current position resolved to a location. */
    @Override
    public void onLocation(Location location, int code) {
        setLocation(location, code);
    }
}
