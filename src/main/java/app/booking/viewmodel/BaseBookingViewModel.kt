/*
 * Shared base for booking view models that exposes a loading flag and a one-shot error event as
 * read-only LiveData. Work started through launchWithLoadingIndicator runs in viewModelScope with
 * the flag raised, and the flag is cleared in finally, so it drops even when the block throws or
 * is cancelled. Failures become message events, which resetError clears again.
 */
package app.booking.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.data.BookingResult
import app.core.util.livedata.Resource
import app.core.common.lifecycle.util.postEvent2 as postEvent
import de.talnolor.booking.service.BookingService
import kotlinx.coroutines.launch

abstract class BaseBookingViewModel(application: Application, val service: BookingService) : AndroidViewModel(application) {
    private val _loading = MutableLiveData(false)
    private val _error = MutableLiveData<Resource<String>?>()

    val appContext: Application
        get() = getApplication()

    val loading: LiveData<Boolean>
        get() = _loading
    val error: LiveData<Resource<String>?>
        get() = _error

    fun launchWithLoadingIndicator(block: suspend () -> Unit) {
        viewModelScope.launch {
            _loading.value = true
            try {
                block()
            } finally {
                _loading.value = false
            }
        }
    }

    fun handleError(error: BookingResult.Failure) {
        // An exception without a message is reported with a fixed fallback text.
        handleError(error.exception.message ?: "unknown error")
    }

    fun handleError(message: String) {
        _error.postEvent(message)
    }

    fun resetError() {
        _error.value = null
    }
}
