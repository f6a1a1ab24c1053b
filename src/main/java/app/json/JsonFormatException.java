package app.json;

/** JSON input is malformed or does not fit the type asked for. */
public class JsonFormatException extends RuntimeException {
    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
