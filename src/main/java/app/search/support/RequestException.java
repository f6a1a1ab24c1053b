package app.search.support;

/**
 * Carries a RequestError out of a request task.
 */
public class RequestException extends Exception {
    public final RequestError error;

    public RequestException(RequestError error) {
        super(error.message != null ? error.message.toString() : String.valueOf(error.type));
        this.error = error;
    }
}
