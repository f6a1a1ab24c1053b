package app.request.source;

/** One source of request data (a server, the offline data, the local history). */
public interface Source {
    /** Whether the source answers without a network. */
    boolean isOfflineCapable();
}
