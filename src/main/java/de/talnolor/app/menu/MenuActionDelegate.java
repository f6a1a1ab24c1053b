package de.talnolor.app.menu;

/**
 * Opens and closes the navigation menu for its host.
 */
public interface MenuActionDelegate {
    void hideMenu();

    void showMenu();
}
