package app.net;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.core.push.RetryableRequest;
import app.model2.PushChannel;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.hci.HciPagedRequestFactory;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;

import java.util.List;

/**
 * The push channels of the user: the server is asked for the user (over HCI); once it answers
 * without error, the channels stored on this device for that user are the list.
 */
public class PushChannelsRequest implements RetryableRequest<List<PushChannel>> {
    public final HciPagedRequestFactory config;
    public final HciClient client;
    public final Context context;
    public final HCIRequest request;

    public PushChannelsRequest(HciPagedRequestFactory config, HciClient client, Context context, HCIRequest request) {
        this.config = config;
        this.client = client;
        this.context = context;
        this.request = request;
    }

    @Override
    public List<PushChannel> run() throws ErrorException {
        HCIResult result;
        try {
            result = client.execute(new ContextHolder(context), request, null);
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        }
        config.resultHandler.onResult(result);
        config.resultHandler.onFinished(result);
        return PushUtils.getChannels(context);
    }

    @Override
    public void reset() {
    }
}
