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
import de.talnolor.hci.model.HCIServiceRequestConfig;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;

import app.base.ErrorException;
import app.core.hci.result.ResultHandler;
import app.core.model.SubscriptionInfo;
import app.model2.PushChannel;
import app.model2.json.PushChannelJson;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Requests of push over HCI (SUBSCR_*, PushUtils.createPagedRequestConfig) and the readers of
 * their answers.
 */
public class HciPagedRequestFactory extends HciRequestFactory {

    /** Reads the user id of a SUBSCR_USER_CREATE or SUBSCR_USER_UPDATE answer. */
    public final UserIdParser parser = new UserIdParser();
    public final SubscriptionResultParser resultParser = new SubscriptionResultParser();
    public final ResultHandler resultHandler = new ResultHandler();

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

    public HCIServiceRequestConfig createCfg() {
        return createConfig();
    }

    public HCIRequest createBaseRequest() {
        return createRequest();
    }

    /** A request of one push service frame (id "0"). */
    public HCIRequest createFrameRequest(HCIServiceMethod method, de.talnolor.hci.model.HCIServiceRequest request) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setId("0");
        frame.setMeth(method);
        frame.setCfg(createConfig());
        frame.setReq(request);
        return createRequest(frame);
    }

    /** Subscribes the user to the connection of the reconstruction context (SUBSCR_CREATE). */
    public HCIRequest createSubscribeRequest(String userId, String ctxRecon) {
        HCIServiceRequest_SubscrCreate create = new HCIServiceRequest_SubscrCreate();
        create.setUserId(userId);
        create.setCtxRecon(ctxRecon);
        return createFrameRequest(HCIServiceMethod.SUBSCR_CREATE, create);
    }

    public HCIRequest createDeleteSubscriptionRequest(String userId, String subscriptionId) {
        return createUnsubscribeRequest(userId, subscriptionId);
    }

    /** The subscriptions of the user (SUBSCR_SEARCH); the token is the user id. */
    public HCIRequest createRequest(String userId) {
        HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
        search.setUserId(userId);
        return createFrameRequest(HCIServiceMethod.SUBSCR_SEARCH, search);
    }

    /**
     * The details of each subscription (SUBSCR_DETAILS), one frame per id, frame ids 0 to n-1, and
     * the user's subscription ids (SUBSCR_SEARCH, frame id n), which SubscriptionResult names.
     */
    public HCIRequest createRequest(String userId, List<String> subscriptionIds, String channelId) {
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        for (String id : subscriptionIds) {
            HCIServiceRequest_SubscrDetails details = new HCIServiceRequest_SubscrDetails();
            details.setUserId(userId);
            details.setSubscrId(Integer.valueOf(id));
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setId(String.valueOf(frames.size()));
            frame.setMeth(HCIServiceMethod.SUBSCR_DETAILS);
            frame.setCfg(createConfig());
            frame.setReq(details);
            frames.add(frame);
        }
        HCIRequest search = createRequest(userId);
        search.getSvcReqL().get(0).setId(String.valueOf(frames.size()));
        frames.add(search.getSvcReqL().get(0));
        HCIRequest request = createRequest();
        request.setSvcReqL(frames);
        return request;
    }

    /** Sets the user's push channel to this one (SUBSCR_USER_UPDATE); the parser answers it back. */
    public HCIRequest createChannelUpdateRequest(String userId, PushChannel channel) {
        HCIServiceRequest_SubscrUserUpdate update = new HCIServiceRequest_SubscrUserUpdate();
        update.setUserId(userId);
        update.setChannels(new ArrayList<>(Collections.singletonList(new PushChannelJson(channel).json)));
        resultParser.channel = channel;
        return createFrameRequest(HCIServiceMethod.SUBSCR_USER_UPDATE, update);
    }

    /**
     * Registers this device as the user's push channel (SUBSCR_USER_UPDATE): an Android channel
     * with the user's id, the device's push token as its address, the enabled features, language
     * and customer type. The parser answers the channel back once the server took it.
     */
    public HCIRequest createChannelRequest(String userId, String registrationId, List<SubscriptionInfo.Feature> features,
                                           String language, String customerType) {
        JsonObject json = new JsonObject();
        json.addProperty("id", userId);
        // the channel list keeps a name for each channel: this device's, until the user renames it
        json.addProperty("name", android.os.Build.MODEL);
        json.addProperty("type", PushChannel.ChannelType.ANDROID.name());
        json.addProperty("active", true);
        PushChannelJson channel = new PushChannelJson(json);
        channel.setRegistrationId(registrationId);
        channel.setFeatureTypes(features);
        channel.setLanguage(language);
        if (customerType != null && !customerType.isEmpty()) {
            channel.setAttributes(Collections.singletonList(new PushChannel.PushChannelAttribute(PushChannel.PushChannelAttribute.Type.CUSTOMER_TYPE, customerType)));
        }
        return createChannelUpdateRequest(userId, channel);
    }

    /** Removes the user's registered push channel: the user keeps no channel (SUBSCR_USER_UPDATE). */
    public HCIRequest createChannelRequest(String userId, String registeredId) {
        HCIServiceRequest_SubscrUserUpdate update = new HCIServiceRequest_SubscrUserUpdate();
        update.setUserId(userId);
        update.setChannels(new ArrayList<>());
        return createFrameRequest(HCIServiceMethod.SUBSCR_USER_UPDATE, update);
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

        /** The result code's name of a SUBSCR_DELETE answer. */
        public String parseDeleteSubscriptionResult(HCIResult result) throws ErrorException {
            try {
                return new SubscriptionResultParser().parseUnsubscribeResult(result);
            } catch (RequestException e) {
                throw new ErrorException(-2, String.valueOf(e.error.getMessage()));
            }
        }

        /** The id of the subscription a SUBSCR_CREATE made. */
        public String parseSubscriptionId(HCIResult result) throws RequestException {
            HCIServiceResult res = firstResult(result);
            if (res instanceof HCIServiceResult_SubscrCreate && ((HCIServiceResult_SubscrCreate) res).getSubscrId() != null
                    && ((HCIServiceResult_SubscrCreate) res).getResult() != null
                    && ((HCIServiceResult_SubscrCreate) res).getResult().getResultCode() == HCISubscrResultCode.OK) {
                return String.valueOf(((HCIServiceResult_SubscrCreate) res).getSubscrId());
            }
            throw new RequestException(new RequestError(RequestError.RequestErrorType.RESULT_INVALID, (String) null));
        }
    }

    public static class SubscriptionResultParser {
        /** The channel of the last channel update request, answered back once the server took it. */
        public PushChannel channel;

        public PushChannel parseChannel(HCIResult result) throws RequestException {
            return parseChannelResult(result);
        }

        public PushChannel parseChannelResult(HCIResult result) throws RequestException {
            HCIServiceResult res = firstResult(result);
            if (res instanceof HCIServiceResult_SubscrUserUpdate && ((HCIServiceResult_SubscrUserUpdate) res).getResult() != null
                    && ((HCIServiceResult_SubscrUserUpdate) res).getResult().getResultCode() == HCISubscrResultCode.OK) {
                return channel;
            }
            throw new RequestException(new RequestError(RequestError.RequestErrorType.RESULT_INVALID, (String) null));
        }

        /** The result code's name, OK when the subscription is gone. */
        public String parseUnsubscribeResult(HCIResult result) throws RequestException {
            HCIServiceResult res = firstResult(result);
            HCISubscrResultCode code = res instanceof HCIServiceResult_SubscrDelete && ((HCIServiceResult_SubscrDelete) res).getResult() != null
                    ? ((HCIServiceResult_SubscrDelete) res).getResult().getResultCode() : null;
            return String.valueOf(code);
        }
    }
}
