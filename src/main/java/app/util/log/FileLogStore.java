package app.util.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.util.logging.NetworkLog;

/**
 * Request-log store: keeps the logged requests of this run and writes each response body to a file
 * in the app's cache (network_log/<request id>), which the log viewer opens or shares.
 */
public final class FileLogStore extends LogStoreRegistry {
    private static final int MAX_ENTRIES = 100;

    private final List<LogEntry> entries = new ArrayList<>();

    /** Makes a new store the app's network log and the viewer's store. */
    public static void install() {
        FileLogStore store = new FileLogStore();
        NetworkLog.instance = store;
        LogStoreRegistry.instance = store;
    }

    @Override
    public synchronized void saveRequest(Context context, long time, String requestId, String url, String requestBody,
                                         String httpMethod, Map<String, ? extends List<String>> headers) {
        entries.add(new LogEntry(requestId, time, url, httpMethod));
        if (entries.size() > MAX_ENTRIES) {
            getFile(context, entries.remove(0).id).delete();
        }
    }

    @Override
    public synchronized void saveResponse(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headers) {
        for (LogEntry entry : entries) {
            if (entry.id.equals(requestId)) {
                Map<String, String> joined = new LinkedHashMap<>();
                if (headers != null) {
                    for (Map.Entry<String, ? extends List<String>> header : headers.entrySet()) {
                        joined.put(header.getKey(), String.join(", ", header.getValue()));
                    }
                }
                entry.headers = joined;
                File file = getFile(context, requestId);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public synchronized List<LogEntry> getEntries(Context context) {
        return new ArrayList<>(entries);
    }

    /** The stored response body of the request, or null when there is none. */
    public File getLogFile(Context context, String id) {
        File file = getFile(context, id);
        return file.exists() ? file : null;
    }

    /** The response's content type without its parameters; text/plain when it names none. */
    public String getMimeType(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                return header.getValue().split(";")[0].trim();
            }
        }
        return "text/plain";
    }

    private static File getFile(Context context, String id) {
        return new File(new File(context.getCacheDir(), "network_log"), id);
    }
}
