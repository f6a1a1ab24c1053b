/*
 * Runs when the settings menu action is chosen and calls MapScreen.openSettings for the owning
 * observer's fragment.
 */
package app.map;

public final class SettingsActionRunnable implements Runnable {
    public final SettingsActionObserver owner;

    public SettingsActionRunnable(SettingsActionObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MapScreen.openSettings(owner.fragment);
    }
}
