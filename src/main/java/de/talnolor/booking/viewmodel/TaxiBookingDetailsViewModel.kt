package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.booking.data.BookingResult
import app.booking.viewmodel.BookingState
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.delay

/** Details of a taxi booking: the order and the state of the ride, polled every 10 s. */
class TaxiBookingDetailsViewModel(application: Application, service: BookingService) :
    BookingDetailsViewModel(application, service) {
    private val statusState = MutableLiveData<BookingState>()
    @JvmField val status: LiveData<BookingState> = statusState

    override suspend fun getOrderDetails(productId: String) {
        super.getOrderDetails(productId)
        // as for a scooter: the ride's state comes with the order, not only at the next poll
        updateStatus()
    }

    override suspend fun updateLoop() {
        while (true) {
            updateStatus()
            delay(10_000)
        }
    }

    private suspend fun updateStatus() {
        order.value?.bookingNumber?.let { bookingNumber ->
            statusState.value = when (val result = service.getUsage(bookingNumber)) {
                is BookingResult.Success -> BookingState.fromUsage(result.value)
                is BookingResult.Failure -> BookingState.NETWORK_ERROR
            }
        }
    }
}
