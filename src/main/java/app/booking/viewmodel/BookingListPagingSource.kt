/*
 * Loads the booking list page by page for the paging library and pairs each order with a state
 * taken from its usage record. Each load fetches one page of orders, then asks the service for the
 * usages of those bookings. If the usage call fails, every order on the page gets UNKNOWN instead
 * of the page failing.
 */
package app.booking.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.booking.data.BookingResult
import de.talnolor.booking.service.BookingService

class BookingListPagingSource(
    private val service: BookingService,
    private val pageSize: Int
) : PagingSource<Int, Pair<OrderState, BookingState>>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Pair<OrderState, BookingState>> {
        // Keys are zero-based page indexes, and the first load has no key.
        val page = params.key ?: 0
        val result = when (val bookings = service.getBookingList(page, pageSize)) {
            is BookingResult.Success -> bookings.value
            is BookingResult.Failure -> return LoadResult.Error(bookings.exception)
        }
        // Orders whose first item has no booking number are left out of the usage query.
        val bookingNumbers = result.orders.mapNotNull {
            it.items.getOrNull(0)?.bookingInformation?.bookingNumber
        }
        val usages = when (val usages = service.getUsagesOfBookings(bookingNumbers)) {
            is BookingResult.Success -> usages.value.usages
            is BookingResult.Failure -> emptyList()
        }
        return LoadResult.Page(
            data = result.orders.map {
                Pair(OrderState(it), usages.find { u -> u.bookingNumber == it.bookingNumber }?.let { u ->
                    BookingState.fromUsage(u)
                } ?: BookingState.UNKNOWN)
            },
            prevKey = if (page == 0) null else page - 1,
            nextKey = if (result.paging.isLast == true) null else page + 1,
        )
    }

    // A refresh starts again at the first page.
    override fun getRefreshKey(state: PagingState<Int, Pair<OrderState, BookingState>>): Int? = null
}
