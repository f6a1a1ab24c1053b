/*
 * Reports a failed input check from SearchValidationTask to its callback, and runs on the UI
 * thread. Reason 0 means start and target are both missing, 1 only the start, 2 only the target.
 * The owner must be the SearchValidationTask that created this object. Each case passes that
 * task's request and a null location. Any other reason throws a NullPointerException through throw
 * null.
 */
package app.evvobex;

import app.search.support.SearchError;

public final class IncompleteInputNotifier implements Runnable {
    public final int reason;
    public final Object owner;

    public IncompleteInputNotifier(int reason, Object owner) {
        this.reason = reason;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (reason) {
            case 0: {
                SearchValidationTask task = (SearchValidationTask) this.owner;
                task.callback.onInputIncomplete(
                        task.request,
                        SearchError.INPUT_INCOMPLETE_START_TARGET,
                        null
                );
            }
            break;
            case 1: {
                SearchValidationTask task = (SearchValidationTask) this.owner;
                task.callback.onInputIncomplete(
                        task.request,
                        SearchError.INPUT_INCOMPLETE_START,
                        null
                );
            }
            break;
            case 2: {
                SearchValidationTask task = (SearchValidationTask) this.owner;
                task.callback.onInputIncomplete(
                        task.request,
                        SearchError.INPUT_INCOMPLETE_TARGET,
                        null
                );
            }
            break;

            default:
                throw null;
        }
    }
}
