/*
 * Time-picker callback for the start of the push interval. It sets the start using the configured
 * interval limit and PUSH_MIN_INTERVALL_MINUTES (default 5), then refreshes the summaries. The
 * boolean argument is ignored.
 */
package app.push.ui;

import app.base.AppConfig;
import app.model2.JourneyTime;
import app.core.listeners.DateChangeListener;

public final class PushIntervalListener implements DateChangeListener {
    public final PushScreen fragment;

    @Override
    public final void onTimeSelected(JourneyTime journeyTime, boolean z) {
        PushScreen pushIntervalScreen = this.fragment;
        pushIntervalScreen.subscription.setIntervalStart(journeyTime, AppConfig.instance2.getPushIntervalLimit(), AppConfig.instance2.options.getInt("PUSH_MIN_INTERVALL_MINUTES", 5));
        pushIntervalScreen.updateSummaries();
    }

    public PushIntervalListener(PushScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
