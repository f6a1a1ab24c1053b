package app.planner.header;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.request.connection.ConnectionProduct;

import kotlin.jvm.functions.Function0;

/**
 * State of the planner header: the request it shows, whether a search is running, and whether
 * the header belongs to a screen of its own (topLevelData) rather than an embedded one.
 */
public class HeaderViewModel extends ViewModel {
    public final Context context;
    public final MutableLiveData<ConnectionProduct> requestData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /** The header's progress; the same data as loading. */
    public final MutableLiveData<Boolean> progressData = loading;
    public final MutableLiveData<Boolean> topLevelData = new MutableLiveData<>(true);
    public final MutableLiveData<HeaderMode> mode = new MutableLiveData<>(HeaderMode.DEFAULT);
    /** The field (100 origin, 200 destination) that a picked location goes to. */
    public Function0<Integer> selectedFieldSupplier;

    public HeaderViewModel(Context context) {
        this.context = context;
    }

    /** Origin becomes destination and destination origin. */
    public void swapLocations() {
        ConnectionProduct request = requestData.getValue();
        if (request != null) {
            requestData.setValue(new ConnectionProduct(request.target, request.start, request.date, request.options));
        }
    }

    /** Shows the request's locations again, for example after one was renamed. */
    public void refreshLocations() {
        requestData.setValue(requestData.getValue());
    }

    public void notifyRequestChanged() {
        refreshLocations();
    }
}
