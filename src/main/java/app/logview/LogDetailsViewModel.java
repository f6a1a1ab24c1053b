/*
 * Loads one log entry for display. Its stored response file is read either as a picture, for an
 * image MIME type, or as UTF-8 text, and its headers are joined into text. All three live data
 * values are set on each call, and since setValue is used, the call must run on the main thread.
 */
package app.logview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.util.log.FileLogStore;
import app.util.log.LogEntry;
import app.util.log.LogStoreRegistry;

/**
 * The log entry the viewer shows, shared by the activity and its log fragments: the response body
 * as text (or as a picture for an image type) and the response headers, one "name: value" a line.
 */
public final class LogDetailsViewModel extends ViewModel {
    public LogEntry logEntry;
    public final MutableLiveData<CharSequence> responseBody = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> responseBitmap = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> responseHeaders = new MutableLiveData<>();

    public void setLogEntry(Context context, LogEntry entry) {
        this.logEntry = entry;
        // The registry must hold a FileLogStore here; otherwise the cast throws.
        FileLogStore store = (FileLogStore) LogStoreRegistry.instance;
        File file = store.getLogFile(context, entry.id);
        // An entry without headers has its body read as text.
        String mimeType = entry.headers != null ? store.getMimeType(entry.headers) : "text/plain";
        Bitmap bitmap = null;
        CharSequence body = null;
        if (file != null) {
            if (mimeType.startsWith("image/")) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else {
                try {
                    body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // A read failure shows the exception's text in place of the body.
                    body = e.toString();
                }
            }
        }
        // Both values are set on every call, so an image entry clears an earlier text body and the
        // reverse; when there is no file, both are null.
        responseBody.setValue(body);
        responseBitmap.setValue(bitmap);
        StringBuilder headers = new StringBuilder();
        if (entry.headers != null) {
            for (Map.Entry<String, String> header : entry.headers.entrySet()) {
                headers.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
            }
        }
        responseHeaders.setValue(headers);
    }
}
