package app.search.support;

/**
 * Runs one cancelable task at a time: starting one cancels the one before.
 */
public interface Task {
    void start4(CancelableTask task);

    void cancel();
}
