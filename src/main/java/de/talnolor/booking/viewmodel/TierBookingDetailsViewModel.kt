/*
 * Extends the shared booking details view model with live usage tracking for one order. Once the
 * base class has loaded the order, usage is fetched, and updateLoop runs two concurrent loops
 * until the status becomes PAST: one refreshes operations and usage about every ten seconds, the
 * other updates elapsed seconds each second. Usage results fill statusState, usageState and
 * priceState, and the formatted LiveData are derived from these through the replaceable formatter.
 * executeOperation sends an offered operation with an optional location, then refreshes operations
 * and usage.
 */
package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.booking.data.BookingResult as ServiceResult
import app.core.booking.viewmodel.DetailsFormatter
import app.core.booking.viewmodel.FirstArgumentMapper
import app.core.booking.viewmodel.OperationAvailability
import app.booking.viewmodel.PriceFormatter
import app.booking.viewmodel.TierOperations
import app.core.common.lifecycle.util.combineLiveData
import app.core.common.lifecycle.util.letIfBothNotNull
import app.core.common.lifecycle.util.postEvent2
import app.core.util.async.TaskQueue
import app.core.util.livedata.Resource
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.GeoLocation
import de.talnolor.booking.service.TierBookingProperties
import de.talnolor.booking.service.TierBookingStateProperties
import de.talnolor.booking.service.TierOfferProperties
import de.talnolor.booking.service.TierOperationDto
import de.talnolor.booking.service.TierOperationParameters
import de.talnolor.booking.service.TierOrderItemResponseDto
import de.talnolor.booking.service.UsagePriceDto
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import kotlin.math.max

class TierBookingDetailsViewModel(application: Application, service: BookingService) :
    BookingDetailsViewModel(application, service) {
    /**
     * Parsed from the usage's bookingEnd; null when absent or unparseable, in which case
     * updateTimeLoop publishes nothing.
     */
    var bookingEndMillis: Long? = null

    /**
     * Mapped LiveData call the formatter each time they emit, so replacing it only affects values
     * emitted afterwards.
     */
    var formatter: DetailsFormatter = PriceFormatter(application)

    val statusState = MutableLiveData<UsageStatus>()
    val statusLive: LiveData<UsageStatus> = statusState
    val usageActive = MutableLiveData(false)

    /**
     * Derived from the service status strings in updateUsage; PAST stops both update loops.
     */
    enum class UsageStatus {
        UNKNOWN,
        ACTIVE,
        PAST
    }

    val usageState = MutableLiveData<TierBookingStateProperties?>()
    val priceState = MutableLiveData<UsagePriceDto?>()

    val vehicleCodeLive = usageState.map { formatter.formatVehicleCode(it?.vehicleCode) }
    val batteryLevelLive = usageState.map { formatter.formatBatteryLevel(it?.batteryLevel) }

    /**
     * Only the first order item is read, and first() throws on an empty items list instead of
     * yielding null.
     */
    val tariffInfoLive = order.map {
        val properties = (it?.orderResponse?.items?.first() as? TierOrderItemResponseDto)
            ?.offer?.properties as TierOfferProperties?
        formatter.formatOffer(properties?.price, properties?.currency, properties?.name)
    }

    /**
     * statusLive is passed as a second source, while the lambda itself only receives the usage
     * state.
     */
    val locationLive = combineLiveData(usageState, statusLive, FirstArgumentMapper { state: TierBookingStateProperties? ->
        Pair(state?.pickupLocation, state?.returnLocation)
    })

    val remainingTimeLive = combineLiveData(usageState, statusLive, FirstArgumentMapper { state: TierBookingStateProperties? ->
        val endMs = state?.bookingEnd?.toMilliseconds()
        val pauseMs = state?.pauseEnd?.toMilliseconds()
        // The time left until the pause ends; null unless both timestamps are present and parse.
        val remainingMs = letIfBothNotNull(endMs, pauseMs) { _, pause -> pause - DateTime.now().millis }
        // endMs only gates the calculation; the value is the pause end minus now, e.g. a pause
        // ending in 90 s gives 90000, and toInt keeps only the low 32 bits of the Long.
        formatter.formatRemainingTime(remainingMs?.toInt())
    })

    val priceTextLive = combineLiveData(priceState, statusLive, FirstArgumentMapper { price: UsagePriceDto? ->
        formatter.formatPriceText(price?.amount, price?.currency)
    })

    val phoneNumberLive = order.map {
        (it?.orderResponse?.items?.first() as? TierOrderItemResponseDto)?.information
            ?.properties?.let { properties -> properties as TierBookingProperties }?.contact?.phoneNumber
    }

    val availableOperations = MutableLiveData<List<String?>?>()
    /**
     * Recomputed whenever the operation list or usageActive changes, so it reacts while an
     * operation is running.
     */
    val pauseVisible = combineLiveData(
        availableOperations,
        usageActive,
        OperationAvailability("PAUSE_USAGE")
    )
    val resumeVisible = combineLiveData(
        availableOperations,
        usageActive,
        OperationAvailability("RESUME_USAGE")
    )

    val errorMessage = MutableLiveData<Resource<String>?>()

    val elapsedSeconds = MutableLiveData<Int?>()
    /**
     * Stays unset until updateTimeLoop first publishes a value, which needs bookingEndMillis.
     */
    val elapsedTimeLive: LiveData<String> = elapsedSeconds.map {
        formatter.formatElapsedSeconds(it)
    }

    /**
     * Raised through postEvent2 only on a transition from ACTIVE to PAST in updateUsage.
     */
    val usageEndedEvent = MutableLiveData<Resource<Boolean?>?>()

    val updateOperationsQueue = TaskQueue<Unit>()
    val updateUsageQueue = TaskQueue<Unit>()

    /**
     * The base call must run first because updateUsage needs the booking number from the loaded
     * order.
     */
    override suspend fun getOrderDetails(productId: String) {
        super.getOrderDetails(productId)
        updateUsage()
    }

    override suspend fun updateLoop() {
        // coroutineScope returns only after both loops have ended.
        coroutineScope {
            launch { updateStatusLoop() }
            launch { updateTimeLoop() }
        }
    }

    suspend fun updateStatusLoop() {
        while (statusLive.value != UsageStatus.PAST) {
            // The deadline is taken before the two update calls, so their duration is subtracted
            // from the wait: if they take 3 s the loop waits 7 s, and if they take 12 s it still
            // waits the 1 s minimum.
            val endTime = System.currentTimeMillis() + 10000
            updateAvailableOperations()
            updateUsage()
            delay(max(endTime - System.currentTimeMillis(), 1000L))
        }
    }

    suspend fun updateTimeLoop() {
        while (statusLive.value != UsageStatus.PAST) {
            bookingEndMillis?.let {
                val currentMillis = DateTime.now().millis
                val elapsedMs = currentMillis - it
                val elapsedSec = (elapsedMs / 1000).toInt()
                val lastElapsedSec = elapsedSeconds.value ?: 0
                // Elapsed seconds only move forward, so a clock step backwards keeps the last
                // shown value; 65400 ms after bookingEnd gives 65.
                if (elapsedSec >= lastElapsedSec) {
                    elapsedSeconds.value = elapsedSec
                }
            }

            delay(1000)
        }
    }

    /**
     * Parses an ISO date-time with milliseconds and zone offset; any parse exception yields null.
     */
    fun String.toMilliseconds(): Long? {
        return try {
            ISODateTimeFormat.dateTime().parseDateTime(this).millis
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asynchronous call to booking service to get the currently available operations.
     */
    suspend fun updateAvailableOperations() {
        // Without a booking number nothing is fetched; a failed fetch leaves the previous
        // operation list in place.
        val bookingNumber = order.value?.bookingNumber ?: return
        updateOperationsQueue.enqueue {
            when (val result = service.getOperations(bookingNumber)) {
                is ServiceResult.Failure -> {
                }
                is ServiceResult.Success -> {
                    val operations = result.value.operations?.mapNotNull { it.name }
                    availableOperations.value = operations
                }
            }
        }
    }

    suspend fun updateUsage() {
        val bookingNumber = order.value?.bookingNumber ?: return
        updateUsageQueue.enqueue {
            when (val result = service.getUsage(bookingNumber)) {
                is ServiceResult.Failure -> {
                    // A failed fetch resets the status to UNKNOWN unless the usage is ACTIVE, so an
                    // ACTIVE usage still raises the ended event on its next PAST result.
                    if (statusState.value != UsageStatus.ACTIVE) statusState.value = UsageStatus.UNKNOWN
                    usageState.value = null
                }
                is ServiceResult.Success -> {
                    // Both ended states map to PAST; any other string, including an unknown one,
                    // maps to UNKNOWN.
                    val status = when (result.value.status) {
                        "IN_USE" -> UsageStatus.ACTIVE
                        "USAGE_ENDED" -> UsageStatus.PAST
                        "USAGE_ENDED_AND_PRICE_AVAILABLE" -> UsageStatus.PAST
                        else -> UsageStatus.UNKNOWN
                    }

                    // Checked before statusState is overwritten, because the transition test needs
                    // the previous status.
                    if (status == UsageStatus.PAST && statusState.value == UsageStatus.ACTIVE) {
                        usageEndedEvent.postEvent2(true)
                    }

                    statusState.value = status
                    priceState.value = result.value.descriptor?.price
                    val properties =
                        result.value.descriptor?.stateProperties.let { properties -> properties as? TierBookingStateProperties }
                    usageState.value = properties
                    bookingEndMillis = properties?.bookingEnd?.toMilliseconds()
                }
            }
        }
    }

    // Runs the operation only if it is currently offered for this booking.
    fun executeOperation(operation: String, location: GeoLocation?) {
        // Operations that are not listed, or any call while the list is still null, are ignored
        // without feedback.
        if (availableOperations.value?.contains(operation) != true) return
        val bookingNumber = order.value?.bookingNumber ?: return
        viewModelScope.launch {
            usageActive.value = true
            try {
                try {
                    TierOperations.executeOperation(
                        service,
                        bookingNumber,
                        TierOperationDto(
                            name = operation,
                            parameters = location?.let {
                                TierOperationParameters(
                                    lat = it.latitude,
                                    lng = it.longitude
                                )
                            }
                        )
                    )
                } catch (e: TierOperations.TierOperationException) {
                    // An exception without a message posts an empty string; exceptions of other
                    // types are not caught here.
                    errorMessage.postEvent2(e.message ?: "")
                }
                updateAvailableOperations()

            } finally {
                // Reset in finally so the flag also clears on cancellation or an uncaught
                // exception.
                usageActive.value = false
            }

            // Runs after the finally block, so it is skipped when an exception escapes the
            // operation call.
            updateUsage()
        }
    }

    private companion object
}
