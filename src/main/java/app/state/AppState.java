package app.state;

import app.model2.Journey;

/**
 * State the whole app shares while it runs: the journey the user travels on ("my train"), or null.
 */
public final class AppState {
    public static volatile Journey journey;

    private AppState() {
    }
}
