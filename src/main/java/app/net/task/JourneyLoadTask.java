package app.net.task;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.Ident;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.search.support.RequestError;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import f.a.u.talnolor.HciJourney;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Loads one journey by its ident (JOURNEY_DETAILS) and hands it, or the error, to the callback. */
public class JourneyLoadTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final Ident ident;
    public final JourneyLoadCallback callback;
    public Journey journey;
    public RequestError error;

    public JourneyLoadTask(Context context, Ident ident, JourneyLoadCallback callback) {
        this.context = context;
        this.ident = ident;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            JourneyTime time = ident.getTime();
            String date = time != null ? new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(time.toDate()) : null;
            HCIResult result = new HciClient(context).execute(new ContextHolder(context),
                    PushUtils.createRequestConfig(context).createJourneyDetailsRequest(ident.getKey(), date), null);
            if (result != null && result.getSvcResL() != null && !result.getSvcResL().isEmpty()) {
                HCIServiceResultFrame frame = result.getSvcResL().get(0);
                if (frame.getRes() instanceof HCIServiceResult_JourneyDetails && ((HCIServiceResult_JourneyDetails) frame.getRes()).getJourney() != null) {
                    journey = new HciJourney(((HCIServiceResult_JourneyDetails) frame.getRes()).getJourney(), frame.getRes().getCommon());
                    return true;
                }
                // the frame's error (an unknown journey, ...), as the server words it
                error = FcmExecutors.toErrorResult(result, frame.getErr());
            }
            if (error == null) {
                error = new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, null);
            }
        } catch (Exception e) {
            error = new RequestError(RequestError.RequestErrorType.CGI_FAIL, null, e.getMessage());
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean loaded) {
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onJourneyLoaded(journey);
        } else {
            callback.onError(error);
        }
    }
}
