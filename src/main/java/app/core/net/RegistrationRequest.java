/*
 * Builds a subscribe request with the paged request factory and sends it through an HciClient on
 * the given network client. It parses the subscription id from the answer and stores it in the
 * details before returning it. Failures become ErrorException: -1 for a network error, -2 for a
 * missing connection or a request error.
 */
package app.core.net;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.core.push.RetryableRequest;
import app.model2.NotificationDetails;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.hci.HciPagedRequestFactory;
import app.search.support.RequestException;

/**
 * Subscribes a connection for push over HCI (SUBSCR_CREATE, by the connection's reconstruction
 * context); the new subscription id goes into the details and is returned.
 */
public class RegistrationRequest implements RetryableRequest<String> {
    public final Context context;
    public final NotificationDetails details;
    public final String userId;
    public final NetworkClient client;

    public RegistrationRequest(Context context, NotificationDetails details, String userId, NetworkClient client) {
        this.context = context;
        this.details = details;
        this.userId = userId;
        this.client = client;
    }

    /**
     * The connection's own reconstruction key wins, and the product's reconstruction is the
     * fallback. Null means there is nothing to subscribe, and run then fails with -2 before
     * anything is sent.
     */
    public String reconstructionContext() {
        if (details.connection != null && details.connection.getReconstructionKey() != null) {
            return details.connection.getReconstructionKey();
        }
        return details.connectionProduct != null ? details.connectionProduct.reconstruction : null;
    }

    @Override
    public String run() throws ErrorException {
        String ctxRecon = reconstructionContext();
        if (ctxRecon == null) {
            throw new ErrorException(-2, "No connection to subscribe");
        }
        HciPagedRequestFactory factory = PushUtils.createPagedRequestConfig(context);
        try {
            String id = factory.parser.parseSubscriptionId(new HciClient(context).execute(client, factory.createSubscribeRequest(userId, ctxRecon), null));
            // Set on the details before returning, so the caller's details object carries the new
            // id even if the return value is ignored.
            details.setId(id);
            return id;
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        } catch (RequestException e) {
            throw new ErrorException(-2, e.getMessage());
        }
    }

    /**
     * Nothing to clear: each run builds its request afresh from the final fields.
     */
    @Override
    public void reset() {
    }
}
