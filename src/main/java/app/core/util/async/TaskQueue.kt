package app.core.util.async

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs the tasks enqueued one after the other, each to its end before the next starts. */
class TaskQueue<T> {
    private val mutex = Mutex()

    suspend fun enqueue(task: suspend () -> T): T = mutex.withLock { task() }
}
