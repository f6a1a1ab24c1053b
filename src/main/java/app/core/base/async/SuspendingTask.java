package app.core.base.async;

import kotlin.coroutines.Continuation;

/**
 * Work for a coroutine: Kotlin calls execute as a suspend function.
 */
public interface SuspendingTask<T> {
    Object execute(Continuation<? super T> continuation) throws Exception;
}
