package app.core.util.logging;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/** The app's log of recent network requests and responses, newest last, for inspection while testing. */
public final class NetworkLog {
    public static NetworkLog instance = new NetworkLog();

    private static final int MAX_ENTRIES = 100;

    /** One request or response; the fields of the other kind are null. */
    public static final class Entry {
        public final long time;
        public final String requestId;
        public final String url;
        public final String method;
        public final String requestBody;
        public final byte[] responseData;
        public final Map<String, ? extends List<String>> headers;

        Entry(long time, String requestId, String url, String method, String requestBody, byte[] responseData,
              Map<String, ? extends List<String>> headers) {
            this.time = time;
            this.requestId = requestId;
            this.url = url;
            this.method = method;
            this.requestBody = requestBody;
            this.responseData = responseData;
            this.headers = headers;
        }
    }

    private final Deque<Entry> entries = new ArrayDeque<>();

    public synchronized void saveRequest(Context context, long time, String requestId, String url, String requestBody,
                                         String httpMethod, Map<String, ? extends List<String>> headers) {
        add(new Entry(time, requestId, url, httpMethod, requestBody, null, headers));
    }

    public synchronized void saveResponse(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headers) {
        add(new Entry(System.currentTimeMillis(), requestId, null, null, null, data, headers));
    }

    private void add(Entry entry) {
        entries.addLast(entry);
        if (entries.size() > MAX_ENTRIES) {
            entries.removeFirst();
        }
    }
}
