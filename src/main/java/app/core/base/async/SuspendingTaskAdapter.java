package app.core.base.async;

import kotlin.coroutines.Continuation;

/**
 * Runs a blocking task inside the calling coroutine and returns its result at once (no
 * suspension); callers run it on a background dispatcher.
 */
public class SuspendingTaskAdapter<T> implements SuspendingTask<T> {
    public final Task<T> task;

    public SuspendingTaskAdapter(Task<T> task) {
        this.task = task;
    }

    @Override
    public Object execute(Continuation<? super T> continuation) throws Exception {
        return task.run();
    }
}
