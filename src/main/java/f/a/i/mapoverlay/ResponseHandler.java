/*
 * Turns a status, message and body stream into response text for the network map manager. A status
 * of 400 or higher puts an ERROR entry in storage, reports an invalid result and returns null.
 * Otherwise the body is read fully as UTF-8 and returned, and an absent stream gives an empty
 * string. A read failure sets the same ERROR entry, reports the device as offline and returns
 * null.
 */
package f.a.i.mapoverlay;

import kotlin.jvm.functions.Function3;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Objects;

import app.search.task.Callback;
import app.search.support.RequestError;

public final class ResponseHandler implements Function3 {
    public final NetworkMapManager store;
    public final Callback callback;

    public ResponseHandler(NetworkMapManager store, Callback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        NetworkMapManager store = this.store;
        Callback callback = this.callback;

        Integer statusCode = (Integer) o1;
        String responseMessage = (String) o2;
        InputStream inputStream = (InputStream) o3;

        Objects.requireNonNull(store);

        String response = null;
        // Any status below 400 is treated as success and its body is read.
        if(statusCode >= 400) {
            // We have an error here!
            store.storage.put("ERROR", "true");
            // The callback is optional; without it, the error is recorded only in storage.
            if(callback != null)
                callback.onError(new RequestError(RequestError.RequestErrorType.RESULT_INVALID, null));
        } else {
            try {
                if(inputStream != null) {
                    final Writer writer = new StringWriter();

                    // The body is read in 8192-character chunks, and only the n characters each
                    // read returned are written.
                    final char[] buffer = new char[8192];
                    final Reader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"));

                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }

                    response = writer.toString();
                } else {
                    response = "";
                }
            } catch (IOException e) {
                store.storage.put("ERROR", "true");
                if(callback != null)
                    callback.onError(new RequestError(RequestError.RequestErrorType.DEVICE_OFFLINE, null));
            }
        }

        return response;
    }
}
