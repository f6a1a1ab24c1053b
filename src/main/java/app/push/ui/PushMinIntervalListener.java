/*
 * Time-picker callback for the end of the push interval. It sets the end using the configured
 * interval limit and PUSH_MIN_INTERVALL_MINUTES (default 5), then refreshes the summaries. The
 * boolean argument is ignored.
 */
package app.push.ui;

import app.base.AppConfig;
import app.model2.JourneyTime;
import app.core.listeners.DateChangeListener;

public final class PushMinIntervalListener implements DateChangeListener {
    public final PushScreen fragment;

    @Override
    public final void onTimeSelected(JourneyTime journeyTime, boolean z) {
        PushScreen pushIntervalScreen = this.fragment;
        pushIntervalScreen.subscription.setIntervalEnd(journeyTime, AppConfig.instance2.getPushIntervalLimit(), AppConfig.instance2.options.getInt("PUSH_MIN_INTERVALL_MINUTES", 5));
        pushIntervalScreen.updateSummaries();
    }

    public PushMinIntervalListener(PushScreen pushIntervalScreen) {
        this.fragment = pushIntervalScreen;
    }
}
