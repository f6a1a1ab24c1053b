package app.model2.progress;

/**
 * Told how far a copy or download has come (in bytes).
 */
public interface ProgressListener {

    void reportProgress(long done);
}
