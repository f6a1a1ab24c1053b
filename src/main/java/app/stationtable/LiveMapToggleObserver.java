/*
 * Observes a Boolean and shows either the live map or the station table, never both. Showing the
 * map replaces the map container's content with the screen's liveMapFragment, moves the location
 * info to the departure request's location when there is one, and links the fragment back to the
 * screen. Hiding the map removes the fragment and clears that link.
 */
package app.stationtable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

import app.search.support.board.WellaLinContext;

import java.util.Objects;

/**
 * Switches between the station table and the live map and attaches or detaches the map fragment.
 */
public final class LiveMapToggleObserver implements Observer {
    public final LocationScreen screen;

    public LiveMapToggleObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        Boolean it = (Boolean) object;
        Objects.requireNonNull(screen);
        // A null value counts as false, so it takes the removal branch.
        boolean showLiveMap = it != null ? it.booleanValue() : false;
        screen.liveMapView.setVisible(showLiveMap);
        screen.stationTableView.setVisible(!showLiveMap);
        if (it != null && it.booleanValue()) {
            FragmentManager childFragmentManager = screen.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_stationtable_livemap, screen.liveMapFragment);
            // commitAllowingStateLoss lets the switch go through even after the fragment state was
            // saved, where commit would throw; the change may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
            WellaLinContext value = screen.settings.viewModel.holder.departureState.getValue();
            if (value != null) {
                Location location = value.location;
                if (location != null) {
                    screen.locationInfo.showLocation(location, true);
                }
            }
            screen.liveMapFragment.hostScreen = screen;
        } else {
            FragmentManager childFragmentManager2 = screen.getChildFragmentManager();
            FragmentTransaction fragmentTransaction2 = childFragmentManager2.beginTransaction();
            fragmentTransaction2.remove(screen.liveMapFragment);
            fragmentTransaction2.commitAllowingStateLoss();
            screen.liveMapFragment.hostScreen = null;
        }
    }
}
