package de.talnolor.tariff.xbook.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.booking.data.BookingResult
import app.booking.viewmodel.ValidationError
import app.core.util.livedata.Resource
import app.model2.JourneyTime
import app.planner.RequestCallback
import app.request.connection.ConnectionProduct
import app.search.support.ConnectionPart
import app.search.support.ConnectionRequestHolder
import app.tariff.TariffBuilder
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.TaxiOrderItemResponseDto
import de.talnolor.booking.viewmodel.BookingViewModel
import de.talnolor.data.ExternalLink
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import kotlinx.coroutines.launch

/**
 * Books a taxi for the trip of an external link (a connection's taxi section): start, target and
 * time come from the request form, the options and the message from the screen.
 */
class ExternalLinkTaxiBookingViewModel(application: Application, private val service: BookingService) :
    BookingViewModel(application) {
    val externalLink = MutableLiveData<ExternalLink>()
    val conReqParams = ConnectionRequestHolder<ConnectionProduct>(ConnectionProduct(null, null, null))
    val dateTimeData = MutableLiveData<JourneyTime>()
    val hasConnection: LiveData<Boolean> = externalLink.map { it?.connection != null }
    val tariff: LiveData<TariffBuilder.TariffFare?> = externalLink.map { it?.tariffDefinition }
    val grossraumTaxi = MutableLiveData(false)
    val umweltTaxi = MutableLiveData(false)
    val message = MutableLiveData("")

    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState
    val error = MutableLiveData<Resource<String>>()
    /** Once per order placed: its number. */
    val orderNumber = MutableLiveData<Resource<String>>()
    val loadingConnection = MutableLiveData(false)
    /** Once per failed connection request: the string resource of the message. */
    val errorLoadingConnection = MutableLiveData<Resource<Int>>()

    /** Where the user is, when the start is the current position. */
    private var startPosition: GeoLocation? = null

    fun setExternalLink(link: ExternalLink) {
        externalLink.value = link
        link.requestParams?.let { conReqParams.value = it }
    }

    fun setStartPosition(latitude: Double, longitude: Double) {
        startPosition = GeoLocation(latitude, longitude)
    }

    override fun performOrderRequest() {
        val request = conReqParams.value
        // what the form shows: the picked start and target, else the ends of the link's trip section
        val part = linkPart()
        val start = request?.start ?: part?.departureStop?.location
        val target = request?.target ?: part?.arrivalStop?.location
        val features = listOfNotNull("GROSSRAUM".takeIf { grossraumTaxi.value == true }, "UMWELT".takeIf { umweltTaxi.value == true })
        val properties = mapOf(
            "start" to (start?.let { geoLocation(it) } ?: startPosition),
            "end" to target?.let { geoLocation(it) },
            "pickupLabel" to start?.name,
            "routeLabel" to target?.name,
            "departure" to (dateTimeData.value ?: request?.date)?.toString(),
            "message" to message.value,
            "features" to features.map { mapOf("name" to it) },
        )
        viewModelScope.launch {
            loadingState.value = true
            when (val result = service.createOrder(TaxiOrderItemResponseDto.TYPE, externalLink.value?.content, properties)) {
                is BookingResult.Success -> orderNumber.value = Resource(result.value.orderNumber)
                is BookingResult.Failure -> postFailure(result.exception)
            }
            loadingState.value = false
        }
    }

    override fun performTermsAndConditionsRequest(accepted: Boolean, orderAfterwards: Boolean) {
        if (!accepted) return
        viewModelScope.launch {
            when (val result = service.acceptTermsAndConditions()) {
                is BookingResult.Success -> if (orderAfterwards) performOrderRequest()
                is BookingResult.Failure -> postFailure(result.exception)
            }
        }
    }

    /** The section of the link's trip that the taxi runs (its fare's section, else the whole trip), as ConnectionObserver shows it. */
    private fun linkPart(): ConnectionPart? {
        val link = externalLink.value ?: return null
        val connection = link.connection ?: return null
        val section = link.tariffDefinition?.connectionSection?.takeIf { it >= 0 }
        return section?.let { connection.getPart(it) } ?: connection
    }

    private fun geoLocation(location: Location): GeoLocation =
        GeoPoint(location).let { GeoLocation(it.latitude, it.longitude) }

    private fun postFailure(exception: Exception) {
        error.value = Resource(exception.message ?: "")
        val dismiss = getApplication<Application>().getString(de.talnolor.android.R.string.haf_xbook_error_ok)
        postBookingError(BookingError(exception.message, dismiss, null, null, null, ValidationError.TRY_AGAIN_LATER, emptyList()))
    }

    /** Takes the start and target the request form checked. */
    inner class ConnectionRequestCallback : RequestCallback {
        override fun onSuccess(requestParams: ConnectionProduct, replace: Boolean) {
            conReqParams.value = requestParams
            requestParams.date?.let { dateTimeData.value = it }
        }

        override fun onError(requestParams: ConnectionProduct, message: String) {
            error.value = Resource(message)
        }
    }
}
