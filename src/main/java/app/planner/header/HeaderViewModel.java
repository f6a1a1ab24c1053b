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

    /** With bit 2 of defaults set (or no mode given) the header starts in the default mode. */
    public HeaderViewModel(Context context, HeaderMode mode, int defaults) {
        this(context);
        if ((defaults & 2) == 0 && mode != null) {
            this.mode.setValue(mode);
        }
    }

    /** Origin becomes destination and destination origin. */
    public void swapLocations() {
        ConnectionProduct request = requestData.getValue();
        if (request != null) {
            ConnectionProduct swapped = new ConnectionProduct(request);
            swapped.start = request.target;
            swapped.target = request.start;
            requestData.setValue(swapped);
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
