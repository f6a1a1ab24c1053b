/*
 * Logs each navigation status change, index change and error to the Android log under one tag, and
 * does nothing else. Errors go to the error level, the rest to info.
 */
package f.a.j0.listener;

import android.util.Log;

import app.core.navigation.session.NavigationErrorListener;
import app.core.navigation.session.NavigationStatus;
import app.core.navigation.session.NavigationStatusListener;

public class NavigationListener implements NavigationStatusListener, NavigationErrorListener {
    @Override
    public boolean onNavigationStatusChanged(NavigationStatus status) {
        Log.i("NavigationListener", "onNavigationStatusChanged " + status);
        return true;
    }

    @Override
    public void onConnectionIndexChanged(int sectionIndex, int stopIndex) {
        Log.i("NavigationListener", "onConnectionIndexChanged: sectionIndex " + sectionIndex + ", stopIndex " + stopIndex);
    }

    @Override
    public void onNavigationError(NavigationErrorListener.ErrorType errorType, String message) {
        Log.e("NavigationListener", "onNavigationError: errorType " + errorType + ", message " + message);
    }
}
