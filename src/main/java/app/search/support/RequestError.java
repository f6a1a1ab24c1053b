package app.search.support;

/**
 * The outcome of a request as the screens show it: a type (its name picks the
 * haf_error_code_* text), an optional code and a message from the server.
 */
public class RequestError {

    /**
     * The order matters: callers switch on the ordinal (9 download failed: DEVICE_OFFLINE, 11 local storage,
     * 13 server connection).
     */
    public enum RequestErrorType {
        NONE, UNKNOWN, CANCELLED, HAMM_LOAD, CGI_FAIL, CGI_COMMUNICATION, CGI_MEMORY, CGI_VERSION,
        NO_RESPONSE, DEVICE_OFFLINE, HAMM, INTERNAL_STORAGE_ERROR, RESPONSE_EMPTY, SERVER_CONNECTION_ERROR,
        AUTHENTIFICTAION, UPDATE_REQUIRED, GRAPH, SUB_GRAPH, VIEW, REQUEST_INVALID, REQUEST_INCOMPLETE,
        REQUEST_UNSUPPORTED, RESULT_INVALID, SCROLL_NOT_POSSIBLE, INVALID_CAPTCHA_TOKEN, LOCATIONS_TOO_CLOSE,
        PLANRT_TOO_OLD, SOT_EARLY, SOT_LATE, SOT_AFTER_ARRIVAL, SOT_BEFORE_START, SOT_TRAIN_CANCELLED,
        SOT_RECONSTRUCTION_FAILED
    }

    public final RequestErrorType type;
    public final String code;
    public final CharSequence message;
    /** The code, shown in brackets after the message. */
    public final String details;

    public RequestError(CharSequence message) {
        this(RequestErrorType.UNKNOWN, null, message);
    }

    public RequestError(RequestErrorType type, String code) {
        this(type, code, null);
    }

    public RequestError(RequestErrorType type, String code, CharSequence message) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.details = code == null || code.isEmpty() ? null : code;
    }

    public boolean hasError() {
        return type != null && type != RequestErrorType.NONE;
    }

    public boolean isError() {
        return hasError();
    }

    /** No error, or one that a later try may not meet again (offline, no answer, connection lost, cancelled). */
    public boolean isRetryable() {
        return !hasError() || type == RequestErrorType.DEVICE_OFFLINE || type == RequestErrorType.NO_RESPONSE
                || type == RequestErrorType.SERVER_CONNECTION_ERROR || type == RequestErrorType.CANCELLED;
    }

    public boolean isOk() {
        return !hasError();
    }

    public RequestErrorType getType() {
        return type;
    }

    public CharSequence getMessage() {
        return message;
    }
}
