package de.talnolor.booking.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.data.BookingResult
import app.booking.viewmodel.BaseBookingViewModel
import app.booking.viewmodel.OrderState
import app.core.util.livedata.Resource
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of a booking's details screen: loads the order by its number, keeps it up to date while
 * the screen runs (updateLoop), and carries the cancellation state.
 */
abstract class BookingDetailsViewModel(application: Application, service: BookingService) :
    BaseBookingViewModel(application, service) {
    @JvmField var orderNumber: String? = null
    @JvmField val order = MutableLiveData<OrderState?>()
    @JvmField var updateJob: Job? = null

    /** True while a cancellation is checked or running. */
    @JvmField val loadingState = MutableLiveData(false)
    @JvmField val cancelInProgress: LiveData<Boolean> = loadingState
    /** Whether the booking can be cancelled (null: not asked yet or unknown). */
    @JvmField val cancellable = MutableLiveData<Boolean?>()
    /** Once per cancellation: whether it succeeded. */
    @JvmField val cancellationEvent = MutableLiveData<Resource<Boolean>>()

    private val loadFailed = MutableLiveData(false)
    @JvmField val errorVisible: LiveData<Boolean> = loadFailed
    @JvmField val contentVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = { _: Any? -> value = order.value != null && loadFailed.value != true }
        addSource(order, update)
        addSource(loadFailed, update)
    }

    fun setOrder(order: OrderState) {
        orderNumber = order.orderNumber
        this.order.value = order
    }

    fun refresh() {
        val number = orderNumber ?: order.value?.orderNumber ?: return
        launchWithLoadingIndicator { getOrderDetails(number) }
    }

    /** Starts the update loop unless it runs already; the screen cancels updateJob when paused. */
    fun startUpdates() {
        if (updateJob == null) {
            updateJob = viewModelScope.launch { updateLoop() }
        }
    }

    open suspend fun getOrderDetails(productId: String) {
        when (val result = service.getOrder(productId)) {
            is BookingResult.Success -> {
                order.value = OrderState(result.value)
                loadFailed.value = false
            }
            is BookingResult.Failure -> {
                loadFailed.value = true
                handleError(result)
            }
        }
    }

    /** Keeps the booking's state current until the screen stops it. */
    abstract suspend fun updateLoop()
}
