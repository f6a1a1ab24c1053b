package app.ui.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import app.base.ScreenStack
import app.common.DisplayMode
import app.model2.JourneyTime
import app.model2.NotificationDetails
import app.model2.Stop2
import app.profile.data.Profile
import app.profile.data.ProfileSerializer
import app.tariff.TariffActions
import app.tariff.TariffList
import app.tariff.config.TariffFilterSelection
import app.tariff.TariffSummary
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Platform
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.tracking.Webbug
import de.talnolor.tracking.data.TrackingParam
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import io.ktor.utils.io.ByteBufferChannel
import io.ktor.utils.io.ByteChannelSequentialBase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.jvm.javaio.ByteArrayPool
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Appends one query parameter found between [spanStartIndex] and [spanEndIndex];
 * without a separator it is added as a name without values.
 */
public inline fun ParametersBuilder.appendSpans(
    text: String,
    spanStartIndex: Int,
    separatorIndex: Int,
    spanEndIndex: Int
) {
    // Without a separator the span is a bare name, appended with no values.
    if (separatorIndex == -1) {
        val nameStart = trimStartIndex(spanStartIndex, spanEndIndex, text)
        val nameEnd = trimEndIndex(nameStart, spanEndIndex, text)
        if (nameEnd > nameStart)
            appendAll(text.decodeURLQueryComponent(nameStart, nameEnd), emptyList())
    } else {
        val nameStart = trimStartIndex(spanStartIndex, separatorIndex, text)
        val nameEnd = trimEndIndex(nameStart, separatorIndex, text)
        // A name that is empty after trimming drops the whole pair, value included.
        if (nameEnd > nameStart) {
            val name = text.decodeURLQueryComponent(nameStart, nameEnd)
            val valueStart = trimStartIndex(separatorIndex + 1, spanEndIndex, text)
            // Only the value decodes '+' as a space, so "a = b+c" yields name "a" and value "b c".
            append(
                name,
                text.decodeURLQueryComponent(valueStart, trimEndIndex(valueStart, spanEndIndex, text), plus = true)
            )
        }
    }
}

public inline fun List<TrackingParam>.toTrackingParams(): Array<Webbug.KeyValue> =
    Array(size) { get(it).let { Webbug.KeyValue(it.name, it.value) } }

public inline fun Platform?.getPlatformLabel(context: Context, formatString: Int): String {
    var abbreviation: String? = ""
    if (this == null)
        return ""
    val name = getTrimmedNameIfNotEmpty()
    // A name of "---" counts as no platform, like an empty one.
    if (TextUtils.isEmpty(name) || "---" == name)
        return ""

    // Short label by the ordinal of the platform's category
    val abbreviationId = when (category.ordinal) {
        1 -> R.string.haf_platform_short_pl
        2 -> R.string.haf_platform_short_st
        3 -> R.string.haf_platform_short_ga
        4 -> R.string.haf_platform_short_pi
        5 -> R.string.haf_platform_short_sl
        6 -> R.string.haf_platform_short_fl
        7 -> R.string.haf_platform_short_ci
        8 -> R.string.haf_platform_short_co
        9, 10 -> 0
        else -> R.string.haf_platform_short_u
    }

    // For categories 9 and 10 the abbreviation stays an empty string and is still passed to the
    // format.
    if (abbreviationId != 0)
        abbreviation = context.getString(abbreviationId)

    return if (abbreviation != null) context.getString(formatString, abbreviation, name) else name
}

public inline fun TariffFilter.getTariffFilterLabels(context: Context): Array<CharSequence> =
    options.let { filterValues ->
        Array<CharSequence>(options.size) {
            val value = filterValues[it]
            // The key is lowercased, e.g. id "Zone" and value "A1" give
            // "haf_tariff_filter_option_label_zone_a1"; the raw value is passed along with the
            // key.
            val key = String.format("haf_tariff_filter_option_label_%s_%s", id, value).lowercase(Locale.getDefault())
            val resourceString = context.resolveStringResource(key, value)

            // The flag-taking overload of fromHtml exists only from API level N.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                Html.fromHtml(resourceString)
            else
                Html.fromHtml(resourceString, Html.FROM_HTML_MODE_LEGACY)
        }
    }

public inline fun <T> iterator(array: Array<T>): Iterator<T> = array.iterator()

/**
 * Empty throws NoSuchElementException, more than one element throws IllegalArgumentException.
 */
public inline fun CharArray.single(): Char = this.get(
    if (this.isEmpty()) {
        throw NoSuchElementException("Array is empty.")
    } else if (this.size == 1) {
        0
    } else {
        throw IllegalArgumentException("Array has more than one element.")
    }
)

public inline fun Context.hasItems(type: Int): Boolean =
    buildMonitorFlags(type).isNotEmpty()

public inline suspend fun ByteReadChannel.copyChannels(
    dst: ByteWriteChannel,
    limit: Long
): Long {
    // A channel cannot be copied into itself.
    require(this !== dst)

    require(limit >= 0)

    // Matching channel types use their own direct copy; any other pairing falls back to the
    // generic suspending copy.
    return if (this is ByteBufferChannel && dst is ByteBufferChannel)
        dst.copyDirect(this, limit, null)
    else if (this is ByteChannelSequentialBase && dst is ByteChannelSequentialBase)
        await(dst, Long.MAX_VALUE)
    else
        copyToSuspend(dst, limit)
}

/**
 * Returns null for a null platform or an empty or "---" name, and the bare name when no
 * abbreviation exists.
 */
public inline fun Platform?.formatPlatform(context: Context, formatString: Int): String? =
    this?.let { platform ->
        platform
            .getTrimmedNameIfNotEmpty()
            ?.takeIf { !TextUtils.isEmpty(it) && "---" != it }
            ?.let { plattformName ->
                platform.getPlatformAbbreviation(context)?.let { context.getString(formatString, it, plattformName) } ?: plattformName
            }
    }

public inline fun <T> Continuation<T>.getCancellableContinuation(): CancellableContinuationImpl<T> {
    if (this !is DispatchedContinuation<T>)
        return CancellableContinuationImpl(this, 2)

    // A claimed reusable continuation is used only if its state can be reset; otherwise a fresh
    // one is created.
    return claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
        ?: CancellableContinuationImpl(this, 2)
}

public suspend inline fun arrayOf(
    jobs: Array<Job>
): Unit =
    jobs.forEach { it.join() }

public inline fun <T> Array<T>.sortedList(
    comparator: Comparator<in T>
): List<T> =
    sortedWith(comparator)

/**
 * Profiles compare by serialized form; two nulls are equal, one null is not.
 */
public inline fun Profile?.sameContent(other: Profile?): Boolean {
    val serializer = ProfileSerializer()
    return if (this == null)
        other == null
    else
        other != null && serializer.serialize(this) == serializer.serialize(other)
}

public inline suspend fun ByteReadChannel.copyToStream(
    outputStream: OutputStream,
    limit: Long
): Long {
    require(limit >= 0) {
        "Limit shouldn't be negative: $limit"
    }

    var copied = 0L
    val buffer = ByteArrayPool.borrow()

    try {
        while (copied < limit) {
            // Each read is capped by both the remaining limit and the buffer, e.g. limit 10000,
            // copied 8192, buffer 4096 gives 1808.
            val rc = readAvailable(buffer, 0, minOf(limit.minus(copied), buffer.size.toLong()).toInt())

            when {
                rc == -1 -> break
                // A zero-byte read copies nothing and the loop asks again.
                rc == 0 -> continue
                rc > 0 -> {
                    outputStream.write(buffer, 0, rc)
                    copied = copied.plus(rc.toLong())
                }
            }
        }
    } finally {
        // The pooled buffer goes back to the pool even when a read or write throws.
        ByteArrayPool.recycle(buffer)
    }

    return copied
}

public inline fun createTariffList(
    activity: Activity,
    screenNavigation: ScreenStack,
    tariffSummary: TariffSummary,
    tariffOverviewMode: Boolean,
    filterSelection: TariffFilterSelection,
    launchMode: MainConfig.TariffListMode
): TariffList =
    TariffList(
        activity,
        tariffSummary,
        tariffSummary,
        tariffOverviewMode,
        null,
        TariffActions(activity, screenNavigation),
        launchMode
    )

/**
 * A missing platform for the requested direction gives an empty string.
 */
public inline fun Stop2.getPlatformDescription(context: Context, departure: Boolean): String =
    (if (departure) departurePlatform else arrivalPlatform)?.let { platform ->
        val trimmedName = platform.getTrimmedNameIfNotEmpty()

        context.getString(
            if (departure)
                R.string.haf_descr_stop_departure_platform_block
            else
                R.string.haf_descr_stop_arrival_platform_block,
            platform.getPlatformAbbreviation(context),
            trimmedName
        )
    }.orEmpty()

public suspend inline fun ByteReadChannel.copyAndClose(
    channel: ByteWriteChannel,
    close: Boolean
) {
    copyChannels(channel, Long.MAX_VALUE)

    // Without closing, the channel is only flushed and stays open for more writes.
    if (close)
        channel.close()
    else
        channel.flush()
}

public inline fun Continuation<Unit>.resumeSafely(continuation: Continuation<*>) {
    // If resuming throws, the failure is delivered to the given continuation instead of
    // propagating.
    runCatching {
        intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }.exceptionOrNull()
        ?.let { continuation.resumeWith(Result.failure(it)) }
}

/**
 * The sequence can be iterated once; a second iteration throws IllegalStateException.
 */
public inline fun <T> Iterator<T>.asSequence(): Sequence<T> =
    Sequence { this }.constrainOnce()

/**
 * Reads this stream completely into the given [out] stream
 * returning the total number of bytes copied.
 *
 * The given [out] stream is not closed by this function.
 */
inline fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    // A read of -1 marks end of stream; a zero-byte read writes nothing and the loop continues.
    var bytes = read(buffer)

    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }

    return bytesCopied
}

public inline fun Context.describeRepeat(notificationDetails: NotificationDetails): String {
    with(notificationDetails) {
        // Without a fixed time or an interval there is nothing to date, so only the active channel
        // names are returned.
        val journeyTime = time ?: (interval ?: return getActiveChannelNames(notificationDetails)).start
        val mDaysSelected = selectedDays
        // The first five flags are set and the last two clear; the selected days must match this
        // mask exactly to get the Monday-to-Friday label.
        val mWeekdaysMF = booleanArrayOf(true, true, true, true, true, false, false)
        val mWeekdays = booleanArrayOf(true, true, true, true, true, true, true)
        val weekdayStringArray = resources.getStringArray(R.array.haf_push_weekdays_text_short_array)

        var displayText =
            buildString {
                append(
                    mWeekdaysMF.emptyIfFlagsMismatch(
                        mDaysSelected,
                        resources.getString(R.string.haf_push_repeat_short_monday_to_friday)
                    )
                )
            }

        // Fallback order: Monday-to-Friday label, then the every-day label, then the selected day
        // names joined by ", ".
        if (displayText.isEmpty()) {
            displayText = buildString {
                append(displayText)
                append(
                    mWeekdays.emptyIfFlagsMismatch(
                        mDaysSelected,
                        resources.getString(R.string.haf_push_repeat_short_every_day)
                    )
                )
            }
        }

        if (displayText.isEmpty()) {
            for (i in mDaysSelected.indices)
                if (mDaysSelected[i])
                    displayText = buildString {
                        append(displayText)
                        append(if (displayText.isEmpty()) "" else ", ")
                        append(weekdayStringArray[i])
                    }
        }

        val displayWithDate =
            buildString {
                // With no day selected, the relative date of the journey time stands in for the
                // day list.
                append(displayText.ifEmpty { formatRelativeDate(journeyTime, true, DisplayMode.NORMAL) })
                append(", ")
                append(formatTime(journeyTime))
            }

        var resultString =
            if (interval?.duration ?: 0 > 0)
                buildString {
                    append(displayWithDate)
                    append("-")
                    append(formatTime(JourneyTime(journeyTime.getMinutes() + interval!!.duration)))
                }
            else if (location != null)
                buildString {
                    append(displayWithDate)
                    append(", ")
                    append(location!!.getName())
                }
            else
                displayWithDate

        resultString = buildString {
            append(resultString)
            append(getActiveChannelNames(notificationDetails))
        }

        return resultString
    }
}
