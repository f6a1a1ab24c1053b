/*
 * Runs a CANCEL operation for the current order's booking, posts whether it succeeded as a
 * cancellation event, and clears the loading flag even when no booking number is set.
 */
package app.booking.viewmodel

import app.booking.data.BookingResult
import app.ui.util.postEvent
import de.talnolor.booking.service.GenericOperationDto
import de.talnolor.booking.viewmodel.BookingDetailsViewModel

suspend fun finishBookingCancellation(model: BookingDetailsViewModel) {
    model.order.value?.bookingNumber?.let {
        val result = model.service.executeOperation(it, GenericOperationDto("CANCEL"))
        model.cancellationEvent.postEvent(result is BookingResult.Success)
    }
    model.loadingState.value = false
}
