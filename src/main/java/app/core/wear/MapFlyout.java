/*
 * Writes a reply to a watch channel once WearClient has opened the channel's output stream, then
 * closes that stream; the reader supplies the channel path for the warning log.
 */
package app.core.wear;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the reply of one watch request to the channel's output stream and closes it.
 */
public class MapFlyout implements WearClient.Callback {
    public final WearMessageReader reader;
    public final byte[] data;

    public MapFlyout(WearMessageReader reader, byte[] data) {
        this.reader = reader;
        this.data = data;
    }

    @Override
    public void onResult(Object result) {
        // Try-with-resources closes the stream after the write or on failure. With null data the
        // stream is still flushed and closed, so the reply ends empty.
        try (OutputStream out = (OutputStream) result) {
            if (data != null) {
                out.write(data);
            }
            out.flush();
        } catch (IOException e) {
            Log.w("TEMP", "Could not send the reply to the smartwatch: " + reader.channel.getPath(), e);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        Log.w("TEMP", "No stream to the smartwatch: " + statusCode);
    }
}
