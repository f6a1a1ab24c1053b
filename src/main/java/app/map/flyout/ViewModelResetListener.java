/*
 * Clears the flyout location in the map view model on every reset request, whatever the source
 * string.
 */
package app.map.flyout;

import app.map.hint.MapSettings;
import de.talnolor.map.viewmodel.MapViewModel;

public final class ViewModelResetListener implements MapSettings.Listener {
    public final MapViewModel viewModel;

    @Override
    public final void onResetRequested(String source) {
        viewModel.setFlyoutLocation(null);
    }

    public ViewModelResetListener(MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
    }
}
