/*
 * Runs tier operations against the booking service and waits for their outcome. executeOperation
 * submits the DTO, then passes the returned operation id to checkOperation. checkOperation fetches
 * the operation's status again once a second while it is NEW, returns on ACCEPTED, and throws
 * TierOperationException on FAILED or on any other status.
 */
package app.booking.viewmodel

import app.booking.data.BookingResult
import de.talnolor.booking.service.BookingService
import de.talnolor.booking.service.TierOperationDto
import kotlinx.coroutines.delay

internal object TierOperations {
    // Polls the operation once per second until it is accepted or fails.
    suspend fun checkOperation(service: BookingService, orderId: String, opId: String) {
        var opResult = service.getOperation(orderId, opId)
        while (true) {
            val result = opResult
            if (result !is BookingResult.Success) {
                if (result is BookingResult.Failure) {
                    throw result.exception
                }
            } else {
                when (result.value.status) {
                    "ACCEPTED" -> return
                    "FAILED" -> throw TierOperationException(result.value.errorMessage)
                    "NEW" -> {
                        delay(1_000)
                        opResult = service.getOperation(orderId, opId)
                    }
                    else -> throw TierOperationException()
                }
            }
        }
    }

    suspend fun executeOperation(
        service: BookingService,
        orderId: String,
        dto: TierOperationDto
    ) {
        when (val result = service.executeOperation(orderId, dto)) {
            is BookingResult.Success -> checkOperation(service, orderId, result.value.operationId)
            is BookingResult.Failure -> throw TierOperationException(result.exception)
        }
    }

    class TierOperationException(msg: String? = null, cause: Throwable? = null)
        : Exception(msg ?: "operation failed", cause) {
        constructor(cause: Throwable): this(cause.message, cause)
    }
}
