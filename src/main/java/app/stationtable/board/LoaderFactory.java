package app.stationtable.board;

import android.content.Context;

import app.model2.ConnectionView2;
import app.model2.JourneyTime;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.search.support.RequestError;
import app.search.support.board.WellaLinContext;
import app.stationtable.StationTableHolder;
import app.ui.util.AppUiKt;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.messaging.FcmExecutors;

import app.core.model.request.stationboard.StationBoardContext;

import f.a.u.talnolor.WellaLinResult;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Loads the boards of a station table from the server, and starts both feeds once it exists.
 */
public class LoaderFactory {
    /** The time window and the number of trips one board asks for. */
    public static final int DURATION_MINUTES = 60;
    public static final int MAX_JOURNEYS = 50;

    public final Context context;
    public final StationTableHolder holder;

    public LoaderFactory(Context context, StationTableHolder holder) {
        this.context = context.getApplicationContext();
        this.holder = holder;
        holder.departureFeed.start(this);
        holder.arrivalFeed.start(this);
    }

    /** The board of the request: departures or arrivals from its time on (now when it has none). */
    public ConnectionView2 load(WellaLinContext request, boolean departure) throws Exception {
        JourneyTime time = request.nowRequest != null ? request.nowRequest : new JourneyTime();
        HCIRequest hciRequest = PushUtils.createRequestConfig(context).createStationBoardRequest(
                FcmExecutors.toHciLocation(request.location), departure,
                new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(time.toDate()),
                FcmExecutors.formatHciTime(time, false), DURATION_MINUTES, MAX_JOURNEYS);
        HCIResult result = new HciClient(context).execute(new ContextHolder(context), hciRequest, null);
        // a frame error (an unknown stop, ...) fails the load with the app's text for it
        RequestError error = FcmExecutors.toErrorResult(result, result.getSvcResL().get(0).getErr());
        if (error != null) {
            throw new Exception(AppUiKt.getRequestErrorText(context, error).toString());
        }
        return new WellaLinResult(new StationBoardContext(request), result);
    }
}
