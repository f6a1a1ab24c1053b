package app.core.data.clientinfo;

/**
 * The server's client info as stored, with the app version and language it was given for.
 */
public class CachedClientInfo {

    public ClientInfo clientInfo;
    public int appVersion;
    public String language;
}
