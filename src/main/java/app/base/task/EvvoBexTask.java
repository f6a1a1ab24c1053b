package app.base.task;

import de.talnolor.main.TalnolorApp;

import app.evvobex.EvvoBexFragment;
import app.evvobex.TariffFilter2;
import app.util.AppUtils;

/**
 * Opens the tariff search with the filter another app handed in, as the activity's screen.
 */
public final class EvvoBexTask implements Runnable {
    public final TalnolorApp activity;
    public final TariffFilter2 filter;

    public EvvoBexTask(TalnolorApp activity, TariffFilter2 filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void run() {
        AppUtils.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            EvvoBexFragment fragment = new EvvoBexFragment();
            fragment.setFilter(filter);
            // back on the form returns to the app that asked for it
            fragment.backCallback.setEnabled(true);
            activity.screenNavigation.replaceScreen(fragment, 7);
        });
    }
}
