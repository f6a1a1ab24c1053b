/*
 * Forwards each navigation status and index change to the live data, which reads the position
 * state from the navigator again. It returns true for every status.
 */
package f.a.j0.map;

import app.core.navigation.session.NavigationStatus;
import app.core.navigation.session.NavigationStatusListener;

public class PresenterListener implements NavigationStatusListener {
    public final NavigateMapContent.NavigationLiveData liveData;

    public PresenterListener(NavigateMapContent.NavigationLiveData presenter) {
        this.liveData = presenter;
    }

    @Override
    public void onConnectionIndexChanged(int sectionIndex, int stopIndex) {
        this.liveData.refreshState();
    }

    @Override
    public boolean onNavigationStatusChanged(NavigationStatus status) {
        this.liveData.refreshState();
        return true;
    }
}
