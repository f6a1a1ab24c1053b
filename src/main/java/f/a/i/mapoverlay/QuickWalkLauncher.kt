/*
 * Runs a one-off walk search from the device location to a given destination and draws the first
 * result on the map. QuickWalkTask chains three steps: LocationFetchTask reports the location,
 * onLocationResult starts a connection request with the task as its listener, and onSearchResult
 * adds the first connection to the map. Its run method blocks on a latch with a count of one,
 * which each ending path counts down. QuickWalkLauncher.cancel sets the cancelled flag, cancels
 * the request and releases the latch.
 */
package f.a.i.mapoverlay

import android.app.Activity
import app.core.location.listener.LocationListener
import app.model2.FavoriteConnections
import app.model2.JourneyTime
import app.search.support.RequestError
import app.request.connection.BaseConnectionRequestService
import app.request.connection.ConnectionProduct
import app.request.connection.ConnectionRequestListener
import app.request.connection.DataCallback
import app.base.permission.PermissionCheckObservable
import app.core.util.ExecutorHolder
import app.core.util.LocationFetchTask
import de.talnolor.messaging.FcmExecutors
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import java.util.concurrent.CountDownLatch

class QuickWalkLauncher(@JvmField val activity: Activity, @JvmField val permissionHandler: PermissionCheckObservable, @JvmField val mapViewModel: MapViewModel) {

    @JvmField var currentTask: QuickWalkTask? = null

    class QuickWalkTask(private val activity: Activity, private val permissionHandler: PermissionCheckObservable, private val destination: Location, private val mapViewModel: MapViewModel) : DataCallback(), Runnable, LocationListener {

        var pendingRequest: BaseConnectionRequestService? = null
        var cancelled = false
        /**
         * Released by whichever path ends the task; countDown on a latch that is already at zero
         * has no effect, so several paths may call it.
         */
        val latch = CountDownLatch(1)

        override fun onCancelled() {
            latch.countDown()
        }

        override fun onError(error: RequestError) {
            latch.countDown()
            mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
        }

        override fun onLocationResult(location: Location?, reqCode: Int) {
            if (location == null) {
                mapViewModel.postMessage(R.string.haf_map_notification_quick_walk_error)
                latch.countDown()
            } else if (!cancelled) {
                val searchProduct = ConnectionProduct(location, destination, JourneyTime())
                searchProduct.requestTag = "RQ_QUICK_WALK"
                val localPendingRequest = FcmExecutors.createProvider(activity, searchProduct)
                this.pendingRequest = localPendingRequest
                localPendingRequest?.let {
                    it.addListener(this)
                    it.start()
                }
            } else {
                latch.countDown()
            }
        }

        override fun onSearchResult(mode: ConnectionRequestListener.SearchType, connections: FavoriteConnections?) {
            // Only a non-cancelled SEARCH result with at least one connection changes the map, but
            // the latch is released in every case.
            if (!cancelled && mode == ConnectionRequestListener.SearchType.SEARCH && connections != null && connections.connectionCount > 0) {
                mapViewModel.select(null)
                val connection = connections.getConnection(0)
                val flySettings = mapViewModel.addConnection(connection)
                // The first section is shown only when there is one; a connection with a
                // sectionCount of 0 is added to the map but gets no view data.
                if (connection.sectionCount > 0) {
                    mapViewModel.setConnectionViewData(connection, connection.getSection(0), flySettings, true, true)
                }
            }
            latch.countDown()
        }

        override fun run() {
            val fetchTask = LocationFetchTask(activity, null, null, this, 0)
            // Errors are shown; the task itself never asks for the permission.
            fetchTask.showError = true
            ExecutorHolder.threadPoolExecutor.execute(fetchTask)
            // Block until the walk search has finished or was cancelled
            try {
                // await blocks the calling thread, so run belongs on a background thread; an
                // interrupt cancels any request already started.
                latch.await()
            } catch (e: InterruptedException) {
                pendingRequest?.cancel()
            }

        }
    }

    fun cancel() {
        currentTask?.let {
            it.cancelled = true
            it.pendingRequest?.cancel()
            // Releasing the latch lets a blocked run return without waiting for the request's
            // callbacks.
            it.latch.countDown()
        }
        currentTask = null
    }
}
