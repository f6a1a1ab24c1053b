package app.common;

import java.io.IOException;

/**
 * Writing the target of a copy failed, for example a full or missing storage.
 */
public class WriteException extends IOException {

    public WriteException(Throwable cause) {
        super(cause);
    }
}
