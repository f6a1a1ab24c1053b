package app.ui.util

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import de.talnolor.data.GeoPoint
import app.util.AppUtils
import app.common.data.Resource
import app.base.AppConfig
import app.base.HomeLocationManager
import app.model2.TripSegment
import app.search.support.RequestError
import app.net.UrlBuilder
import h.a.b.a.ByteReadChannel
import h.a.b.a.ByteWriteChannel
import h.a.b.a.x.ChunkBuffer
import java.nio.ByteBuffer
import java.util.Hashtable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import q.a.CoroutineScope
import q.a.CoroutineStart
import q.a.Job
import q.a.a.q_2
import q.a.a.resumeCancellableWith
import q.a.launch
import q.a.r1
import q.a.z
import s.p.LifecycleOwner
import s.p.g0

/**
 * Pads the bounding box of the route by fractions of its span, in E6 units. With north 52000000,
 * south 51000000 and startY 0.1, the top edge becomes 52100000.
 */
fun TripSegment.getPointsForZoomInMap(
        startX: Float = 0f,
        startY: Float = 0f,
        endX: Float = 0f,
        endY: Float = 0f
): Array<GeoPoint> {
    val points = mutableListOf<GeoPoint>()
    points.add(departureStop.location.point)
    if (hasGisRoute) {
        points.addAll(gisRoute.allPoints)
    }
    points.add(arrivalStop.location.point)

    // Departure and arrival are always added, so the list is never empty and !! cannot throw.
    val north = points.maxByOrNull { it.latitudeE6 }!!.latitudeE6
    val south = points.minByOrNull { it.latitudeE6 }!!.latitudeE6
    val east = points.maxByOrNull { it.longitudeE6 }!!.longitudeE6
    val west = points.minByOrNull { it.longitudeE6 }!!.longitudeE6

    val latRange = north - south
    val lonRange = east - west

    return arrayOf(
            GeoPoint((north + startY * latRange).toInt(), (west - startX * lonRange).toInt()),
            GeoPoint((south - endY * latRange).toInt(), (east + endX * lonRange).toInt())
    )
}
fun CoroutineScope.launchCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
): Job = launch(context, start, block)

fun <R, T> (suspend R.() -> T).startCoroutineSafely(
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // onCancellation is not forwarded; the coroutine resumes without a cancellation handler
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        // Exception during creation or interception is reported to the completion
        completion.resumeWith(Result.failure(e))
    }
}
fun <T> executeAsync(background: () -> T): AsyncTask<Unit, Unit, T> =
        executeBackground(background) {}
/**
 * Copies destination.remaining() bytes starting at absolute index fromPosition. This buffer's own
 * position and limit are never moved; the destination advances by the copied length.
 */
fun ByteBuffer.copyTo(destination: ByteBuffer, fromPosition: Int) {
    val length = destination.remaining()
    if (hasArray() && !isReadOnly &&
            destination.hasArray() && !destination.isReadOnly) {
        val toPosition = destination.position()
        System.arraycopy(array(), arrayOffset() + fromPosition,
                destination.array(), destination.arrayOffset() + toPosition, length)
        destination.position(toPosition + length)
    } else {
        // The duplicate carries the new limit and position so this buffer's markers stay as they
        // were.
        val src = duplicate()
        src.limit(fromPosition + length)
        src.position(fromPosition)
        destination.put(src)
    }
}
val getAdsWebviewUrl: String
    get() = UrlBuilder(AppConfig.instance.remoteConfig.getString("URL_ADS_WEBVIEW", null), null).apply {
        if (!HomeLocationManager.getInstance().isTrackingEnabled()) {
            addParam("tracking", "0")
        }
    }.buildUrl()
/**
 * The first character is the lowest bit: "011" gives 6. Empty or non-binary input gives 0.
 */
fun String.parseReversedBinary(): Int = try {
    Integer.parseInt(reversed(), 2)
} catch (exception: NumberFormatException) {
    0
}
fun <T> lazyWithMode(
        mode: LazyThreadSafetyMode,
        initializer: () -> T
): Lazy<T> {
    return lazy(mode, initializer)
}
// Runs the block in place; returns COROUTINE_SUSPENDED while the coroutine has not completed yet
fun <T, R> runUninterceptedOrReturn(coroutine: q_2<in T>, receiver: R, block: suspend R.() -> T): Any? {
    coroutine.y0()
    // A throw from the block becomes a value and follows the same completion path as a returned
    // result.
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        z(e)
    }
    var state: Any? = COROUTINE_SUSPENDED
    if (result !== COROUTINE_SUSPENDED) {
        val completion = coroutine.b0(result)
        if (completion !== r1.b) {
            // A failed completion rethrows its cause
            if (completion is z) {
                throw completion.a
            }
            state = r1.a(completion)
        }
    }
    return state
}
fun <T> executeBackground(background: () -> T, ui: (T) -> Unit): AsyncTask<Unit, Unit, T> {
    return object : AsyncTask<Unit, Unit, T>() {
        override fun doInBackground(vararg params: Unit?): T {
            return background()
        }

        override fun onPostExecute(result: T) {
            ui(result)
        }
    }.execute()
}
suspend fun ByteReadChannel.copyToSuspend(
        dst: ByteWriteChannel,
        limit: Long
): Long {
    var copied = 0L
    val rc = this
    val wc = dst
    val bb = ChunkBuffer.Pool.borrow()
    val joining = !wc.autoFlush

    try {
        while (true) {
            // Each read is capped to what is left of the limit, so at most limit bytes are copied.
            // A limit of 0 returns 0 at once.
            val rem = limit - copied
            if (rem == 0L) break
            bb.resetForWrite(minOf(bb.capacity.toLong(), rem).toInt())
            val size = rc.readAvailable(bb)
            if (size == -1) break
            wc.writeFully(bb)
            copied += size.toLong()

            // Without autoFlush, written bytes are flushed once the reader has nothing buffered,
            // so the writer does not hold data while the next read waits.
            if (joining && rc.availableForRead == 0) {
                wc.flush()
            }
        }
    } catch (t: Throwable) {
        // The destination is closed with the failure before rethrowing, and the pooled buffer is
        // released in every case.
        wc.close(t)
        throw t
    } finally {
        bb.release(ChunkBuffer.Pool)
    }

    return copied
}
fun getWidgetHeightDp(context: Context, appWidgetId: Int): Int {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    // Portrait uses the maximum height, landscape the minimum. A missing option reads as 0.
    val sizeField = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
    } else {
        AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
    }

    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)

    return AppUtils.dpToPx(context, options.getInt(sizeField))
}
fun Int.toReversedBinary() = Integer.toBinaryString(this).reversed()
fun <T> lazyDefault(initializer: () -> T): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
fun String?.parseProperties(): Map<String, String>? = if (this == null) {
    null
} else {
    Hashtable<String, String>().apply {
        for (fullValue in splitString(this@parseProperties, "\n\r")) {
            val splitIndex = fullValue.indexOf("=")
            // Lines with no '=' or an empty key are skipped. A repeated key keeps its last value.
            if (splitIndex > 0) {
                val key = fullValue.substring(0, splitIndex).trim()
                val value = fullValue.substring(splitIndex + 1).trim()

                val sb = StringBuilder(value)

                // replace "\n" with actual carriage line feeds
                var inx = 0
                // Each match is a backslash followed by 'n'. Dropping the backslash leaves 'n' at
                // the same index, which becomes a line feed, so "a\nb" typed literally turns into
                // two lines.
                while (sb.toString().indexOf("\\n").also { inx = it } != -1) {
                    sb.deleteCharAt(inx)
                    sb.setCharAt(inx, '\n')
                }
                this[key] = sb.toString()
            }
        }
    }
}
/**
 * Sizes a table so this many entries stay under load factor 0.75, e.g. 12 gives 17. Negative
 * values are returned unchanged.
 */
fun Int.tableCapacity(): Int = when {
    this < 0 -> this
    this < 3 -> this + 1
    this < (1 shl 30) -> (this / 0.75F + 1.0F).toInt()
    else -> Int.MAX_VALUE
}
fun Int.subscriptionActionName() = when (this) {
    1 -> "subscription-added"
    2 -> "subscription-edited"
    4 -> "subscription-deleted"
    else -> ""
}
fun <T> observeData(data: LiveData<Resource<T>>, owner: LifecycleOwner, observer: g0<T>) {
    data.observeLiveData(owner, observer = observer)
}
fun Throwable.errorResult(): RequestError = buildErrorResult()
fun Throwable.errorResult(message: String?): RequestError = buildErrorResult(message)
fun Int.isAddedOrEdited() = this == 1 || this == 2
/**
 * Accepts only ASCII digits, not other Unicode digits.
 */
val Char.isDigit get() = this in '0'..'9'
/**
 * Masking stops sign extension: (-1).pack(2) gives 0xFFFF0002.
 */
fun Short.pack(bVal: Short): Int {
    return (toInt() and 0xffff).shl(16) or
            (bVal.toInt() and 0xffff)
}
/**
 * Long.MAX_VALUE maps to 0. Other values are clamped, e.g. 5000000000 gives Int.MAX_VALUE.
 */
fun Long.clampToInt(): Int = if (this == Long.MAX_VALUE) {
    0
} else {
    coerceIn(
            Int.MIN_VALUE.toLong(),
            Int.MAX_VALUE.toLong()
    ).toInt()
}
