/*
 * Listener for a tariff update task. Whatever the outcome flag, it clears the view model's task
 * reference, posts the connection with its request parameters again, and then posts that loading
 * has ended.
 */
package app.tariff;

import android.util.Pair;

import app.model2.Connection;
import app.request.connection.ConnectionProduct;
import de.talnolor.tariff.TariffUpdateTask;

/**
 * Shows the connection again once its tariff was loaded (or the loading failed), and ends the
 * loading state.
 */
public class TariffUpdateCallback implements TariffUpdateTask.Listener {

    public final TariffInfoBoxGroupViewModel viewModel;
    public final Connection connection;
    public final ConnectionProduct requestParams;

    public TariffUpdateCallback(TariffInfoBoxGroupViewModel viewModel, Connection connection, ConnectionProduct requestParams) {
        this.viewModel = viewModel;
        this.connection = connection;
        this.requestParams = requestParams;
    }

    @Override
    public void onUpdated(boolean updated) {
        // This is cleared first. The updated flag is not read, so success and failure post the
        // same values.
        viewModel.updateTask = null;
        viewModel.connectionParams.postValue(new Pair<>(connection, requestParams));
        viewModel.loading.postValue(false);
    }
}
