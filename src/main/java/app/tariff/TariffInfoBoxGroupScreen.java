package app.tariff;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The tariff info boxes of a connection, shown from the view model, with a progress indicator
 * while the connection's full tariff is loading.
 */
public class TariffInfoBoxGroupScreen extends TariffOverviewScreen {

    public TariffInfoBoxGroupViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel == null) {
            return;
        }
        viewModel.loading.observe(getViewLifecycleOwner(), loading ->
                progressView.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        viewModel.connectionParams.observe(getViewLifecycleOwner(), params -> {
            connection = params != null ? params.first : null;
            showSummary(getSummary(requireContext()));
        });
    }
}
