package app.request.hci;

import app.search.support.RequestError;
import app.search.support.RequestException;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrResultCode;

import java.util.Map;

/**
 * Requests of push over HCI (SUBSCR_*, PushUtils.createPagedRequestConfig) and the readers of
 * their answers.
 */
public class HciPagedRequestFactory extends HciRequestFactory {

    /** Reads the user id of a SUBSCR_USER_CREATE or SUBSCR_USER_UPDATE answer. */
    public final UserIdParser parser = new UserIdParser();
    public final SubscriptionResultParser resultParser = new SubscriptionResultParser();

    public HciPagedRequestFactory(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client,
                                  Map<String, HciOptionHandler> optionHandlers) {
        super(appId, language, auth, profile, client, optionHandlers, null);
    }

    public HCIRequest createUnsubscribeRequest(String userId, String subscriptionId) {
        HCIServiceRequest_SubscrDelete delete = new HCIServiceRequest_SubscrDelete();
        delete.setUserId(userId);
        delete.setSubscrId(Integer.valueOf(subscriptionId));
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setId("0");
        frame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
        frame.setCfg(createConfig());
        frame.setReq(delete);
        return createRequest(frame);
    }

    /** The result of the first frame, once the request and the frame report no error. */
    public static HCIServiceResult firstResult(HCIResult result) throws RequestException {
        if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
            throw new RequestException(new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, (String) null));
        }
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
            throw new RequestException(new RequestError(RequestError.RequestErrorType.CGI_FAIL, frame.getErr().name(), frame.getErrTxtOut()));
        }
        return frame.getRes();
    }

    public static class UserIdParser {
        public String parse(HCIResult result) throws RequestException {
            HCIServiceResult res = firstResult(result);
            if (res instanceof HCIServiceResult_SubscrUserCreate) {
                return ((HCIServiceResult_SubscrUserCreate) res).getUserId();
            }
            if (res instanceof HCIServiceResult_SubscrUserUpdate) {
                return ((HCIServiceResult_SubscrUserUpdate) res).getUserId();
            }
            throw new RequestException(new RequestError(RequestError.RequestErrorType.RESULT_INVALID, (String) null));
        }
    }

    public static class SubscriptionResultParser {
        /** The result code's name, OK when the subscription is gone. */
        public String parseUnsubscribeResult(HCIResult result) throws RequestException {
            HCIServiceResult res = firstResult(result);
            HCISubscrResultCode code = res instanceof HCIServiceResult_SubscrDelete && ((HCIServiceResult_SubscrDelete) res).getResult() != null
                    ? ((HCIServiceResult_SubscrDelete) res).getResult().getResultCode() : null;
            return String.valueOf(code);
        }
    }
}
