/*
 * Activity that checks how it was launched. With the EVVOBEX action, it builds a tariff filter
 * from an extra, sets the global navigation action and starts a background task. With any other
 * launch, the back button and menu are enabled.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.app.menu.navigationactions.EvvoBex;
import de.talnolor.main.TalnolorApp;

import app.evvobex.TariffFilter2;
import app.base.task.EvvoBexTask;
import app.util.AppUtils;

public class EvvoBexActivity extends TalnolorApp {

    /**
     * True for a missing intent or any other action. A null action also counts, because equals is
     * called on the literal.
     */
    public final boolean isNotEvvoBexIntent() {
        Intent intent = getIntent();
        return intent == null || !"de.talnolor.android.ACTION_EVVOBEX".equals(intent.getAction());
    }


    @Override
    public boolean handleEvvoBexIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null
                && "de.talnolor.android.ACTION_EVVOBEX".equals(intent.getAction())) {
            // If the filter extra is absent, null is passed on unchanged.
            TariffFilter2 tariffFilter = new TariffFilter2(intent.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER"));

            AppGlobals.navigationAction = EvvoBex.INSTANCE;

            AppUtils.runInBackground(new EvvoBexTask(this, tariffFilter));

            // True only on the EVVOBEX path, after the task has been queued.
            return true;
        }
        return false;
    }

    @Override
    public boolean isEvvoBexBackEnabled() {
        return isNotEvvoBexIntent();
    }

    @Override
    public boolean isEvvoBexMenuVisible() {
        return isNotEvvoBexIntent();
    }

}
