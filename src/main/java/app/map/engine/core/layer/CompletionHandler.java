package app.map.engine.core.layer;

/**
 * Told when the renderer finished a job.
 */
public interface CompletionHandler {
    void onComplete();
}
