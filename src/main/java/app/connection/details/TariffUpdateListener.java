/*
 * Forwards tariff update completion to the connection details screen, calling onTariffsUpdated
 * whatever boolean the update task reports.
 */
package app.connection.details;

import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class TariffUpdateListener implements TariffUpdateTask.Listener {
    public final ConnectionDetailsScreen screen;

    public TariffUpdateListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onUpdated(boolean z) {
        this.screen.onTariffsUpdated();
    }
}
