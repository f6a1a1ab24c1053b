package app.io;

import app.rss.callback.Callback;
import app.util.StorageException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying; a failure to read the source is a StorageException, a failure to write an IOException. */
public final class StreamUtils {
    public static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long copied = 0;
        while (true) {
            int read;
            try {
                read = in.read(buffer);
            } catch (IOException e) {
                throw new StorageException(e);
            }
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
            copied += read;
        }
        out.flush();
        return copied;
    }

    /**
     * Copies a download of totalBytes (0 or less when unknown); a source that ends early is a
     * StorageException. The listener gets the outcome from the caller.
     */
    public static long copyStreamWithProgress(InputStream in, OutputStream out, Callback listener, long totalBytes) throws IOException {
        long copied = copyStream(in, out);
        if (totalBytes > 0 && copied < totalBytes) {
            throw new StorageException(new EOFException(copied + " of " + totalBytes + " bytes read"));
        }
        return copied;
    }
}
