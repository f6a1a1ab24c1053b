/*
 * Creates HCI reconstruction requests for a connection and reads the first connection back out of
 * an HCI answer. The request uses only the product's reconstruction key, through the inherited
 * factory. The nested parser, kept in a field, accepts either a reconstruction or a trip-search
 * result and wraps the first connection together with that result's common data.
 */
package app.core.hci.builder;

import app.model2.Connection;
import app.model2.Stop;
import app.request.connection.ConnectionProduct;
import app.request.hci.HciRequestFactory;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import f.a.u.talnolor.ConnectionWrapper;

import java.util.List;
import java.util.Map;

/** Builds the reconstruction of a connection from its key and reads the connection back. */
public class HciConnectionRequestBuilder extends HciRequestFactory {
    public final ConnectionParser parser = new ConnectionParser();

    public HciConnectionRequestBuilder(String appId, String language, HciAuthConfig auth, HciProfile profile, HciClientConfig client,
                                       Map<String, HciOptionHandler> optionHandlers) {
        // The option handlers are passed on, and the factory's last argument is null.
        super(appId, language, auth, profile, client, optionHandlers, null);
    }

    /** The connection of the product's reconstruction key; extended and stop need no other request here. */
    public HCIRequest createReconstructionRequest(ConnectionProduct product, boolean extended, Stop stop) {
        return createReconstructionRequest(product.reconstruction);
    }

    public static class ConnectionParser {
        /** The first connection of a reconstruction (or trip search) answer; null when there is none. */
        public Connection parseConnection(HCIResult result) {
            if (result == null || result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
                return null;
            }
            // Only the first service frame is read; any later frames are ignored.
            HCIServiceResult res = result.getSvcResL().get(0).getRes();
            List<HCIConnection> connections = null;
            if (res instanceof HCIServiceResult_Reconstruction) {
                connections = ((HCIServiceResult_Reconstruction) res).getOutConL();
            } else if (res instanceof HCIServiceResult_TripSearch) {
                connections = ((HCIServiceResult_TripSearch) res).getOutConL();
            }
            if (connections == null || connections.isEmpty()) {
                return null;
            }
            // Pairs the first connection with the result's common section; further connections are
            // dropped.
            return new ConnectionWrapper(connections.get(0), res.getCommon());
        }
    }
}
