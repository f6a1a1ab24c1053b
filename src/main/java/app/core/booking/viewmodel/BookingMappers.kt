package app.core.booking.viewmodel

/** Maps a pair of values by the first one alone; the second only triggers the update. */
class FirstArgumentMapper<A, R>(private val map: (A) -> R) : (A, Any?) -> R {
    override fun invoke(first: A, second: Any?): R = map(first)
}

/** Whether an operation can be offered: it is available and no other operation is running. */
class OperationAvailability(private val operation: String) : (List<String?>?, Boolean?) -> Boolean {
    override fun invoke(available: List<String?>?, running: Boolean?): Boolean =
        available?.contains(operation) == true && running != true
}
