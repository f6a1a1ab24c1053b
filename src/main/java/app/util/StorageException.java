package app.util;

import java.io.IOException;

/**
 * Reading from the source of a copy failed (the network or file being read), as opposed to
 * writing the copy.
 */
public class StorageException extends IOException {

    public StorageException(Throwable cause) {
        super(cause);
    }
}
