package app.booking.data

/**
 * Outcome of a booking service call: the value, or the exception that ended the call.
 */
sealed class BookingResult<out T> {
    class Success<out T>(val value: T) : BookingResult<T>()

    class Failure(val exception: Exception) : BookingResult<Nothing>()
}
