package app.core.model.clientinfo;

import app.core.data.clientinfo.CachedClientInfo;
import app.core.data.clientinfo.ClientInfo;

/**
 * The stored form of the server's client info (written as JSON, read back as CachedClientInfo).
 */
public class ClientInfoPayload extends CachedClientInfo {

    public ClientInfoPayload(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
