/*
 * Checks whether the current order's booking offers a CANCEL operation and stores the answer in
 * cancellable. The answer is null if the lookup fails. Loading stays raised only when cancelling
 * is possible, so finishBookingCancellation must clear it.
 */
package app.booking.viewmodel

import app.booking.data.BookingResult
import de.talnolor.booking.viewmodel.BookingDetailsViewModel

suspend fun startBookingCancellation(model: BookingDetailsViewModel) {
    model.order.value?.bookingNumber?.let {
        model.loadingState.value = true
        val operations = model.service.getOperations(it)
        val cancellable = (operations as? BookingResult.Success)?.value?.operations?.any {
            it.type == "CANCEL"
        }
        model.cancellable.value = cancellable
        if (cancellable != true) {
            model.loadingState.value = false
        }
    }
}
