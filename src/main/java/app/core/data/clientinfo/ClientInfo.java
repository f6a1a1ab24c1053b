package app.core.data.clientinfo;

/**
 * What the server says about this app version: OK, DENIED (too old) or ANNOTATED (usable, with
 * a note), with its message and link.
 */
public class ClientInfo {

    public enum Status {
        OK,
        DENIED,
        ANNOTATED
    }

    public final Status versionState;
    public final String message;
    public final String url;

    public ClientInfo(Status versionState, String message, String url) {
        this.versionState = versionState;
        this.message = message;
        this.url = url;
    }

    public Status getStatus() {
        return versionState;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
