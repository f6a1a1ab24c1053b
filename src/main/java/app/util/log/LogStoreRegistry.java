package app.util.log;

import android.content.Context;

import java.util.List;

import app.core.util.logging.NetworkLog;

/** The request-log store the viewer reads; set at the app's start (FileLogStore.install). */
public abstract class LogStoreRegistry extends NetworkLog {
    public static LogStoreRegistry instance;

    /** The logged requests, oldest first. */
    public abstract List<LogEntry> getEntries(Context context);
}
