package app.stationtable.board;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.model2.ConnectionView2;
import app.model2.JourneyTime;
import app.model2.Resource;
import app.search.support.board.WellaLinContext;
import app.stationtable.StationTableHolder;

/**
 * One board of a station table (departures or arrivals): each new request of that direction is
 * loaded in the background, and the result goes to the holder as loading, success or error.
 */
public class StationFeed implements Observer<WellaLinContext> {
    public final Context context;
    public final StationTableHolder holder;
    public final boolean departure;
    public LoaderFactory loader;
    /** The request being loaded; an older load that ends later is dropped. */
    public volatile WellaLinContext current;

    public StationFeed(Context context, StationTableHolder holder, boolean departure) {
        this.context = context.getApplicationContext();
        this.holder = holder;
        this.departure = departure;
    }

    public MutableLiveData<WellaLinContext> getState() {
        return departure ? holder.departureState : holder.arrivalState;
    }

    public MutableLiveData<Resource<ConnectionView2>> getResults() {
        return departure ? holder.departures : holder.arrivals;
    }

    /** Follows the direction's request from now on (observing starts on the main thread). */
    public void start(LoaderFactory loader) {
        this.loader = loader;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getState().observeForever(this);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> getState().observeForever(this));
        }
    }

    /** Asks for the board the given minutes later (earlier when negative) than the one shown. */
    public void page(int minutes) {
        WellaLinContext request = new WellaLinContext(getState().getValue());
        request.station = getState().getValue().station;
        request.nowRequest = (request.nowRequest != null ? request.nowRequest : new JourneyTime()).addMinutes(minutes);
        getState().setValue(request);
    }

    @Override
    public void onChanged(WellaLinContext request) {
        current = request;
        if (request == null || request.location == null) {
            getResults().postValue(null);
            return;
        }
        getResults().postValue(Resource.loading(null));
        new Thread(() -> {
            Resource<ConnectionView2> result;
            try {
                result = Resource.success(loader.load(request, departure));
            } catch (Exception e) {
                result = Resource.error(e.getMessage(), null);
            }
            if (current == request) {
                getResults().postValue(result);
            }
        }).start();
    }
}
