package app.core.push;

import app.base.ErrorException;

/**
 * A push request that FcmExecutors.runWithRegistrationRetry can run again after a new server
 * registration; reset() readies the same object for the next run.
 */
public interface RetryableRequest<T> {
    T run() throws ErrorException;

    void reset();
}
