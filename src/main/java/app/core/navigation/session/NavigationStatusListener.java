package app.core.navigation.session;

/** Hears of a navigation's status and of its move to another section or stop of the connection. */
public interface NavigationStatusListener {
    boolean onNavigationStatusChanged(NavigationStatus status);

    void onConnectionIndexChanged(int sectionIndex, int stopIndex);
}
