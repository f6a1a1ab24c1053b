package app.tariff;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model2.Connection;
import app.request.connection.ConnectionProduct;
import de.talnolor.tariff.TariffUpdateTask;

/**
 * State of the tariff info box screen: the connection (with its request) whose tariff is shown,
 * whether its tariff is still loading, and the task loading it.
 */
public class TariffInfoBoxGroupViewModel extends ViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final MutableLiveData<Pair<Connection, ConnectionProduct>> connectionParams = new MutableLiveData<>();
    public TariffUpdateTask updateTask;

    @Override
    protected void onCleared() {
        if (updateTask != null) {
            updateTask.cancel(true);
        }
    }
}
