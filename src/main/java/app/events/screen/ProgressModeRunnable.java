/*
 * Switches the list adapter's empty view between progress and plain mode when run; the mode is
 * fixed at construction, so each change of state needs its own runnable.
 */
package app.events.screen;

public class ProgressModeRunnable implements Runnable {

    public final EventListAdapter adapter;
    public final boolean progressMode;

    public ProgressModeRunnable(EventListAdapter adapter, boolean progressMode) {
        this.adapter = adapter;
        this.progressMode = progressMode;
    }

    @Override
    public void run() {
        adapter.emptyView.setProgressMode(progressMode);
    }
}
