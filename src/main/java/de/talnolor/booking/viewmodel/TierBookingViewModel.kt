/*
 * Books one scooter through BookingService and reports the outcome through LiveData. The caller
 * fills bookingContext and vehicle, and calls setLocation; performOrderRequest then reads all
 * three when it builds the request. A created order emits its number once through orderNumber. Any
 * failure to order or to accept the terms sets hasError and posts a dialog error through
 * postBookingError. Accepting the terms can chain straight into an order, and flash sends a light
 * command for the same vehicle.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.data.BookingResult
import app.booking.viewmodel.ValidationError
import app.core.util.livedata.Resource
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOperationParameters
import kotlinx.coroutines.launch

/** Books one scooter: the offer (booking context) and vehicle come from the external link, the location from the map. */
class TierBookingViewModel(application: Application, private val service: BookingService) : BookingViewModel(application) {
    var bookingContext: String? = null
    var vehicle: String? = null
    private var location: GeoLocation? = null

    /**
     * Only performOrderRequest toggles this, so it is true while createOrder runs; accepting terms
     * and flashing show no loading state.
     */
    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState
    private val errorState = MutableLiveData(false)
    /** True once booking or flashing failed: the scooter cannot be booked from here. */
    val hasError: LiveData<Boolean> = errorState
    /** Once per order placed: its number. */
    val orderNumber = MutableLiveData<Resource<String>>()

    /**
     * flash later reads the coordinates back as lat and lng. Until this is called, location is
     * null.
     */
    fun setLocation(lat: Double, lon: Double) {
        location = GeoLocation(lat, lon)
    }

    override fun performOrderRequest() {
        viewModelScope.launch {
            loadingState.value = true
            // Values may be null: an unset vehicle or location goes into the request as null under
            // its key.
            val request = mapOf("vehicleId" to vehicle, "location" to location)
            when (val result = service.createOrder(TYPE, bookingContext, request)) {
                is BookingResult.Success -> orderNumber.value = Resource(result.value.orderNumber)
                is BookingResult.Failure -> postFailure(result.exception)
            }
            // Reached after either branch, so the indicator clears on success and on failure
            // alike.
            loadingState.value = false
        }
    }

    override fun performTermsAndConditionsRequest(accepted: Boolean, orderAfterwards: Boolean) {
        // Declined terms end here, with no request and no error posted.
        if (!accepted) return
        viewModelScope.launch {
            // On success with orderAfterwards, performOrderRequest launches its own coroutine; a
            // failure posts the same dialog error as a failed order.
            when (val result = service.acceptTermsAndConditions()) {
                is BookingResult.Success -> if (orderAfterwards) performOrderRequest()
                is BookingResult.Failure -> postFailure(result.exception)
            }
        }
    }

    /** Lets the scooter flash its lights, to find it. */
    fun flash() {
        // Without a vehicle id there is nothing to address, so flash does nothing.
        val vehicle = vehicle ?: return
        viewModelScope.launch {
            // With no location set, the operation carries null parameters instead of coordinates.
            val operation = TierOperationDto("FLASH_LIGHTS", location?.let { TierOperationParameters(it.lat, it.lng) })
            val result = service.executeVehicleOperation(vehicle, operation)
            // Success changes nothing; a failure sets hasError but posts no dialog error.
            if (result is BookingResult.Failure) errorState.value = true
        }
    }

    /**
     * The dialog error carries the exception's message, the OK string as dismiss text, no action,
     * profile or verify text, TRY_AGAIN_LATER and no requirements.
     */
    private fun postFailure(exception: Exception) {
        errorState.value = true
        val dismiss = getApplication<Application>().getString(de.talnolor.android.R.string.haf_xbook_error_ok)
        postBookingError(BookingError(exception.message, dismiss, null, null, null, ValidationError.TRY_AGAIN_LATER, emptyList()))
    }

    private companion object {
        /**
         * Sent with every createOrder call to name the provider of the order.
         */
        const val TYPE = "tier"
    }
}
