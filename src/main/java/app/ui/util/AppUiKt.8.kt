package app.ui.util

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.AppConfig
import app.base.DarkModeManager
import app.channel.setup.ResultAcceptor
import app.coroutine.UndispatchedContinuation
import app.coroutine.restoreThreadContext
import app.coroutine.updateThreadContext
import app.display.DisplayMode
import app.display.DurationStyle
import app.http.HeaderMap
import app.io.ByteBufferUtils
import app.io.InsufficientContentException
import app.io.IoBuffer
import app.io.Utf8Encoder
import app.model2.ContentType
import app.model2.Journey
import app.model2.JourneyTime
import app.model2.Leg
import app.model2.Notice
import app.model2.NotificationDetails
import app.model2.NotificationDetailsExtended
import app.net.ClientCall
import app.net.ClientEngine
import app.net.ContentSource
import app.net.ObservedResponseWrapper
import app.platform.PlatformSupport
import app.push.ui.CategoryCheckedListener
import app.push.ui.StringPair
import app.request.connection.ConnectionProduct
import de.talnolor.messaging.FcmExecutors
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes
import java.io.EOFException
import java.text.Collator
import java.text.NumberFormat
import java.util.Locale
import java.util.Vector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

@PublishedApi
internal inline fun HeaderMap.forEachHeader(body: (name: String, values: List<String>) -> Unit) {
    val iterator = entries()
    for ((k, v) in iterator) {
        body(k, v)
    }
}

/**
 * Prefers body. With only one of body and category set, title and subtitle are the same.
 */
val Notice.titleOrEmpty: String
    get() = body ?: category.orEmpty()

val Notice.subtitleOrEmpty: String
    get() = category ?: body.orEmpty()

fun NotificationDetails.fillRequestDetails(acceptor: ResultAcceptor) {
    val request = ConnectionProduct(requestParams)
    request.setTime(getTimeFor(JourneyTime()), false)
    acceptor.accept(request)
}

suspend fun <T, V> runUndispatchedInContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    try {
        // Starts the block on the current thread without dispatching. finally restores the thread
        // context whether the block completes, suspends or throws.
        block.startCoroutineUninterceptedOrReturn(value, UndispatchedContinuation(continuation, newContext))
    } finally {
        restoreThreadContext(newContext, oldValue)
    }
}

fun throwDiscardFailed(count: Int, available: Int): Nothing {
    throw EOFException("Unable to discard $count bytes: only $available available for writing")
}

fun formatCoordinates(context: Context, point: GeoPoint): String {
    // Uses the default locale's separators, with at most 5 decimals.
    val format = NumberFormat.getInstance()
    format.maximumFractionDigits = 5
    // The hemisphere comes from the sign and the absolute value is printed, e.g. latitude -33.86
    // becomes 33.86 with the south suffix.
    val latitudeSuffix = context.resources.getString(
        if (point.latitudeE6 < 0) R.string.haf_geo_degree_south else R.string.haf_geo_degree_north
    )
    val longitudeSuffix = context.resources.getString(
        if (point.longitudeE6 < 0) R.string.haf_geo_degree_west else R.string.haf_geo_degree_east
    )
    return format.format(Math.abs(point.latitude)) + latitudeSuffix + " " +
        format.format(Math.abs(point.longitude)) + longitudeSuffix
}

fun isExternalLinkType(type: ContentType): Boolean {
    return type == ContentType.TARIFF_WITH_EOS_MOBILE_SHOP || type == ContentType.TARIFF_WITH_WEB ||
        type == ContentType.TARIFF_WITH_BYTEMARK || type == ContentType.URL_EXT ||
        type == ContentType.URL_APP || type == ContentType.URL_INT || type == ContentType.URL_UNIVERSAL ||
        type == ContentType.URL_INT_EMBEDDED || type == ContentType.APP_CTX ||
        type == ContentType.TARIFF_XBOOK
}

fun SwipeRefreshLayout.setSwipeRefreshColors() {
    setColorSchemeResources(R.color.haf_accent)
}

fun <T1, T2, R> letBoth(first: T1?, second: T2?, block: (T1, T2) -> R): R? {
    return if (first != null && second != null) block(first, second) else null
}

fun addCheckBoxes(
    context: Context,
    layout: LinearLayout?,
    details: NotificationDetails,
    checkboxes: Vector<CheckBox>,
    button: Button?
) {
    val inflater = LayoutInflater.from(context)
    val activeLines = HashSet<String>()
    if (details is NotificationDetailsExtended) {
        val extendedDetails = details
        val selectedLines = extendedDetails.selectedLines
        if (selectedLines != null) {
            for (selectedLine in selectedLines) {
                // Lines are uppercased in the default locale. The one set is shared by every
                // checkbox listener.
                activeLines.add(selectedLine.uppercase(Locale.getDefault()))
            }
        }
    } else {
        // Non-extended details get a single placeholder entry.
        activeLines.add("dummy")
    }

    for (flag in buildMonitorFlags(context, details.getType())) {
        val cb = inflater.inflate(
            de.talnolor.android.R.layout.haf_view_push_checkbox_item,
            layout,
            false
        ) as CheckBox
        cb.text = flag.first
        cb.isChecked = details.hasFlag(flag.second)
        // With a null layout the checkboxes are still created and collected but not shown.
        layout?.addView(cb)
        checkboxes.addElement(cb)
        cb.setOnCheckedChangeListener(
            CategoryCheckedListener(
                flag,
                activeLines,
                button
            )
        )
    }
}

fun compareNames(first: String?, second: String?): Int {
    val left = first ?: "---"
    val right = second ?: "---"
    val collator = Collator.getInstance()
    // Strength 1 (SECONDARY) ignores case differences but keeps accent differences. Null names
    // compare as "---".
    collator.strength = 1
    return collator.compare(left, right)
}

fun formatShortDuration(context: Context, duration: Int): String {
    return formatDuration(context, duration, DurationStyle.SHORT)
}

fun addWeekdayCheckBoxes(
    context: Context,
    layout: LinearLayout,
    details: NotificationDetails,
    checkBoxes: Vector<CheckBox>
) {
    if (details.getType() == 3) {
        val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val activeDays = details.weekdays
        val inflater = LayoutInflater.from(context)
        // names must have at least as many entries as weekdays.
        for (i in activeDays.indices) {
            val cb = inflater.inflate(
                de.talnolor.android.R.layout.haf_view_push_checkbox_item,
                layout,
                false
            ) as CheckBox
            cb.text = names[i]
            cb.isChecked = activeDays[i]
            checkBoxes.addElement(cb)
            layout.addView(cb)
        }
    } else {
        val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val probableDays = details.weekdayCounts
        val activeDays = details.weekdays
        val inflater = LayoutInflater.from(context)

        for (i in activeDays.indices) {
            var name = names[i]
            if (!AppConfig.settings.getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)) {
                name = name + " (" + probableDays[i] + ")"
            }
            val cb = inflater.inflate(
                de.talnolor.android.R.layout.haf_view_push_checkbox_item,
                layout,
                false
            ) as CheckBox
            cb.text = name
            // A day with a zero count is shown unchecked and disabled even if stored as active.
            cb.isChecked = activeDays[i] && probableDays[i] > 0
            cb.isEnabled = probableDays[i] > 0
            checkBoxes.addElement(cb)
            layout.addView(cb)
        }
    }
}

fun Throwable.addSuppressed(exception: Throwable) {
    // Throwable.addSuppressed throws on self-suppression, so that case is skipped.
    if (this !== exception) {
        PlatformSupport.addSuppressed(this, exception)
    }
}

fun joinSelectedNames(context: Context, details: NotificationDetails): String {
    val result = StringBuilder()
    val flags = buildMonitorFlags(context, details.getType())
    for (flag in flags) {
        if (!details.hasFlag(flag.second)) {
            continue
        }
        if (result.isNotEmpty()) {
            result.append(", ")
        }
        result.append(flag.first)
    }
    return result.toString()
}

fun isTrue(value: Boolean?): Boolean {
    // Null counts as false.
    return value != null && value
}

fun WebView.setupDarkmode() {
    // WebSettings.forceDark exists only from API 29.
    if (Build.VERSION.SDK_INT >= 29) {
        val webSettings = settings
        val mode = DarkModeManager.getInstance().getMode(context)
        // 0 turns forced dark mode off, 2 turns it on
        val forceDark = when (mode?.ordinal) {
            0 -> 0
            1 -> 2
            else -> if ((resources.configuration.uiMode and 0x30) == 32) 2 else 0
        }
        webSettings.forceDark = forceDark
    }
}

fun ClientCall.wrapWithContent(content: ContentSource): ClientCall {
    // Throws IllegalStateException with this message when client is null.
    val httpClient = checkNotNull(client) { "Fail to create response observer in different native thread." }
    return ObservedResponseWrapper(httpClient, content, this)
}

fun <T : Comparable<*>> compareNullsFirst(first: T?, second: T?): Int {
    // The same reference, including both null, is equal. Otherwise null sorts first.
    if (first === second) {
        return 0
    }
    if (first == null) {
        return -1
    }
    if (second == null) {
        return 1
    }
    @Suppress("UNCHECKED_CAST")
    return (first as Comparable<Any>).compareTo(second)
}

fun formatDuration(context: Context, duration: Int, style: DurationStyle?): String {
    val resources = context.resources
    // duration is split into hours and minutes, e.g. 135 gives 2 and 15.
    val hours = duration / 60
    val minutes = duration % 60
    if (style == DurationStyle.SHORT) {
        return resources.getString(
            R.string.haf_duration_short,
            String.format(Locale.US, resources.getString(R.string.haf_duration_short_format), hours, minutes)
        )
    }
    var text = ""
    if (hours > 0) {
        text += if (style != DurationStyle.LONG) {
            resources.getString(R.string.haf_duration_hours, hours)
        } else {
            resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours)
        }
    }
    // Minutes are shown when nonzero or when there are no hours, so 0 still produces a minutes
    // text and 120 produces hours only.
    if (minutes > 0 || hours == 0) {
        if (hours > 0) {
            text += " "
        }
        text += if (style != DurationStyle.LONG) {
            resources.getString(R.string.haf_duration_minutes, minutes)
        } else {
            resources.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes)
        }
    }
    return text
}

fun Leg.getNavigationSectionPoints(index: Int): Array<GeoPoint>? {
    // Returns null when there are no navigation elements or the route has no points. index is used
    // unchecked against navigationElements.
    if (navigationElements != null && (if (gisRoute != null) gisRoute.allPoints.size else 0) != 0) {
        val naviElement = navigationElements!![index]
        val maxIdx = gisRoute.allPoints.size - 1
        // A start index of -1 means the first route point. An end index of -1 means a single point
        // at startIdx. Both are clamped to the last point. With 10 points, start 3 and end 20 give
        // points 3..9.
        val startIdx = if (naviElement.startIndex == -1) 0 else Math.min(naviElement.startIndex, maxIdx)
        val endIdx = if (naviElement.endIndex == -1) startIdx else Math.min(naviElement.endIndex, maxIdx)
        // subList's end is exclusive, hence the + 1.
        return gisRoute.allPoints.subList(startIdx, endIdx + 1).toTypedArray()
    }
    return null
}

fun isOnDay(journey: Journey, time: JourneyTime?, departure: Boolean): Boolean {
    val day = journey.date.day
    // times past midnight are counted in units of 2400
    val dayOffset = if (!departure) {
        // For example, an arrival time of 2530 gives 2530 / 2400 = 1, one day after the journey
        // date.
        journey.stop.scheduledArrivalTime / 2400
    } else {
        journey.stop.scheduledDepartureTime / 2400
    }
    // A null time compares against a fresh JourneyTime.
    return dayOffset + day == (time ?: JourneyTime()).day
}

fun textIfEqual(first: BooleanArray, second: BooleanArray, text: String?): String? {
    for (i in first.indices) {
        // Returns "" on the first mismatch, otherwise text, which may be null. second must be at
        // least as long as first.
        if (first[i] != second[i]) {
            return ""
        }
    }
    return text
}

fun IoBuffer.writeBufferAppend(other: IoBuffer, maxSize: Int): Int {
    val size = Math.min(other.writePosition - other.readPosition, maxSize)
    // Using the space past limit requires capacity - limit + writeRemaining >= size. With capacity
    // 100, limit 90, writePosition 85 and size 10, 15 >= 10 passes and limit is extended to
    // capacity. When size equals writeRemaining exactly, the limit is left alone.
    if (limit - writePosition <= size) {
        val writeRemaining = limit - writePosition
        if (capacity - limit + writeRemaining < size) {
            throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
        }
        if (writePosition + size - limit > 0) {
            extendLimit(capacity)
        }
    }
    val destination = memory
    val destinationOffset = writePosition
    val source = other.memory
    val sourceOffset = other.readPosition
    ByteBufferUtils.copy(source, destination, sourceOffset, size, destinationOffset)
    // The source is discarded only after the copy, so a failed space check leaves both buffers
    // unchanged.
    other.discard(size)
    commitWritten(size)
    return size
}

fun IoBuffer.append(sequence: CharSequence?): IoBuffer {
    if (sequence == null) {
        // Null is written as "null", as StringBuilder does.
        return append("null")
    }
    return append(sequence, 0, sequence.length)
}

fun ClientEngine.complete() {
    // Throws when the context has no Job or the Job is not a CompletableJob.
    val job = this.coroutineContext[Job]!!
    (job as CompletableJob).complete()
}

fun formatShortTimeDuration(context: Context, time: Int): String {
    return formatTimeDuration(context, time, DurationStyle.SHORT)
}

fun findFirstUpcomingIndex(journeys: List<Journey>, departure: Boolean): Int {
    val now = JourneyTime()
    // clear seconds and milliseconds (Calendar field numbers)
    now.set(13, 0)
    now.set(14, 0)
    val nowMillis = now.timeInMillis
    for (i in journeys.indices) {
        val journey = journeys[i]
        val day = journey.date.day
        var time: Int
        if (departure) {
            time = journey.stop.realDepartureTime
            // -1 means no real-time value, so the scheduled time is used.
            if (time == -1) {
                time = journey.stop.scheduledDepartureTime
            }
        } else {
            time = journey.stop.realArrivalTime
            if (time == -1) {
                time = journey.stop.scheduledArrivalTime
            }
        }
        val notCancelled = if (departure) !journey.stop.isDepartureCancelled else !journey.stop.isArrivalCancelled
        // Returns the first match in list order, skipping cancelled stops and cancelled journeys.
        // Returns -1 when none match.
        if (JourneyTime(day, time).timeInMillis >= nowMillis &&
            notCancelled && journey.problemState != TalnolorDataTypes.ProblemState.CANCEL
        ) {
            return i
        }
    }
    return -1
}

fun isInRect(point: GeoPoint, rect: GeoRect?): Boolean {
    // A null rect accepts every point.
    return rect?.contains(point) ?: true
}

fun labelIfEqual(first: BooleanArray, second: BooleanArray, text: String?): String? {
    for (i in first.indices) {
        if (first[i] != second[i]) {
            return ""
        }
    }
    return text
}

/**
 * The requires reject a negative length or one larger than the source's unread bytes or the
 * destination's free space, before anything is copied.
 */
fun IoBuffer.writeFully(src: IoBuffer, length: Int) {
    require(length >= 0) { "length shouldn't be negative: $length" }
    require(length <= src.writePosition - src.readPosition) {
        "length shouldn't be greater than the source read remaining: $length > " +
            (src.writePosition - src.readPosition)
    }
    require(length <= limit - writePosition) {
        "length shouldn't be greater than the destination write remaining space: $length > " +
            (limit - writePosition)
    }
    val destination = memory
    val destinationOffset = writePosition
    val remaining = limit - destinationOffset
    if (remaining < length) {
        throw InsufficientContentException("buffer readable content", length, remaining)
    }
    ByteBufferUtils.copy(src.memory, destination, src.readPosition, length, destinationOffset)
    src.discard(length)
    commitWritten(length)
}

fun IoBuffer.append(sequence: CharSequence?, start: Int, end: Int): IoBuffer {
    if (sequence == null) {
        // Null is written as the text "null", and start and end are then applied to that
        // four-character string.
        return append("null", start, end)
    }
    // low 16 bits: bytes written, high 16 bits: characters consumed
    val result = Utf8Encoder.encode(memory, sequence, start, end, writePosition, limit)
    commitWritten((result and 0xffff).toShort().toInt() and 0xffff)
    // Fewer consumed characters than end - start means the encoder stopped at limit.
    if (((result ushr 16).toShort().toInt() and 0xffff) + start != end) {
        throwInsufficientSpace(end - start)
    }
    return this
}

fun formatTimeDuration(context: Context, time: Int, style: DurationStyle?): String {
    return formatDuration(context, FcmExecutors.hciTimeToMinutes(time), style)
}

fun formatDefaultDate(context: Context, time: JourneyTime?): String {
    return formatRelativeDate(context, time, false, DisplayMode.NORMAL)
}
