/*
 * Posted when the map content is hidden. It resumes the content's navigation if that navigation is
 * paused, and otherwise does nothing.
 */
package f.a.j0.map;

import app.core.navigation.session.NavigationInfo;

public final class NavigationStopRunnable implements Runnable {
    public final NavigateMapContent mapContent;

    @Override
    public final void run() {
        NavigationInfo navigation = this.mapContent.navigation;
        if (navigation != null && navigation.paused) {
            navigation.resume();
        }
    }

    public NavigationStopRunnable(NavigateMapContent mapContent) {
        this.mapContent = mapContent;
    }
}
