package app.hci.builder;

import android.content.Context;

import app.data.request.generic.RequestParameters;
import app.request.hci.HciRequestFactory;
import app.search.support.RequestError;
import app.search.support.RequestException;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;

/**
 * Builds generic HCI requests from request parameters and checks their answers. The HCI service
 * methods of these sources cover no generic parameter type, so every one is refused.
 */
public class HciRequestBuilder extends HciRequestFactory {
    public final Context context;
    public final ResultHandler resultHandler = new ResultHandler();

    public HciRequestBuilder(Context context, String language, HciClientConfig client, HciAuthConfig auth, HciProfile profile) {
        super(AppUtils.getAppId(), language, auth, profile, client);
        this.context = context;
    }

    public HCIRequest createRequest(RequestParameters parameters) {
        throw new IllegalArgumentException("No HCI service for " + parameters.getClass().getSimpleName());
    }

    public static class ResultHandler {
        /** A frame with an error fails the whole request. */
        public void handle(HCIResult result, Context context) throws RequestException {
            if (result == null || result.getSvcResL() == null) {
                throw new RequestException(new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, null));
            }
            for (HCIServiceResultFrame frame : result.getSvcResL()) {
                if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
                    throw new RequestException(new RequestError(RequestError.RequestErrorType.CGI_FAIL, frame.getErr().name(), frame.getErrTxtOut()));
                }
            }
        }
    }
}
