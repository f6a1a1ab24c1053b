package app.connection.details;

/**
 * Drop-down state, with live values for the drop-down and the map visibility.
 */
public interface DropDownState {

    void refreshState();

    void toggleDropDown();

    s.p.f0<Boolean> getMapVisibleLive();

    s.p.f0<Boolean> getDropDownLive();
}
