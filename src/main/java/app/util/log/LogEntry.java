package app.util.log;

import java.util.Map;

/** One logged request; headers are those of its response (null until the response came). */
public final class LogEntry {
    public final String id;
    public final long time;
    public final String url;
    public final String method;
    public Map<String, String> headers;

    public LogEntry(String id, long time, String url, String method) {
        this.id = id;
        this.time = time;
        this.url = url;
        this.method = method;
    }
}
