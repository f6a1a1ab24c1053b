package app.ui.util

import android.content.Context
import de.talnolor.messaging.FcmExecutors
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import app.cache.CachedHolder
import app.format.DurationStyle
import app.menu.xmlconfig.EventConfigParser
import app.model2.Trip2
import app.model2.TripSegment
import app.base.NetworkException
import app.search.support.RequestError
import app.search.support.RequestErrorType
import app.search.support.RequestException
import java.io.EOFException
import java.math.RoundingMode
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.text.NumberFormat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.modules.SerializersModule

@JvmField
var cachedHolder: CachedHolder? = null

/**
 * Returns the serializer shared by the non-null elements of this collection, made nullable
 * if the collection contains a null element.
 */
fun Collection<*>.commonSerializerOrNullable(
    module: SerializersModule
): KSerializer<*> {
    // Distinct by serial name, so many elements of one type count as a single serializer.
    val kClasses = filterNotNull().map { serializerOf(it, module) }.distinctBy { it.descriptor.serialName }
    val serializer: KSerializer<*> = when (kClasses.size) {
        // N.B. if this list is empty, this is a list of nulls. As we lose the type information, we can
        // use any serializer capable of encoding null values for simplicity
        0 -> String.serializer()
        1 -> kClasses.first()
        else -> error("Serializing collections of different element types is not yet supported. " +
                "Selected serializers: ${kClasses.map { it.descriptor.serialName }}")
    }
    // An already nullable serializer is returned as is so it is not wrapped twice.
    if (serializer.descriptor.isNullable) return serializer
    val isNullable = any { it == null }
    // The cast is needed because `nullable` is only defined for non-null type arguments.
    return if (isNullable) (serializer as KSerializer<Any>).nullable else serializer
}

/**
 * Return the distance string (with unit) for a given distance in
 * meter
 */
fun formatDistance(context: Context, distanceInMeter: Int): String {
    val res = StringBuilder()
    // A negative distance yields an empty string.
    if (distanceInMeter >= 0) {
        val r = context.resources
        if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
            // For example 152 m gives 498 ft, still shown in feet; 153 m gives 501 ft and switches
            // to miles.
            val distanceInFeet = (distanceInMeter * 3.281).toInt()
            if (distanceInFeet < 500) {
                res.append(r.getString(R.string.haf_distance_feet, distanceInFeet))
            } else {
                // For example 1000 m gives 3281 ft, about 0.6214 miles, formatted as "0.62".
                val miles = distanceInFeet * 0.000189393
                // The default-locale format decides the decimal separator.
                val f = NumberFormat.getInstance()
                val decimalPlaces = when {
                    miles < 10.0 -> 2
                    miles < 100.0 -> 1
                    else -> 0
                }
                f.minimumFractionDigits = decimalPlaces
                f.maximumFractionDigits = decimalPlaces
                f.roundingMode = RoundingMode.HALF_UP
                res.append(r.getString(R.string.haf_distance_mile, f.format(miles)))
            }
        } else {
            if (distanceInMeter < 1000) {
                res.append(r.getString(R.string.haf_distance_meter, distanceInMeter))
            } else {
                val f = NumberFormat.getInstance()
                // For example 2500 m shows "2.5" and 12345 m shows "12".
                val decimalPlaces = if (distanceInMeter < 10000) 1 else 0
                f.minimumFractionDigits = decimalPlaces
                f.maximumFractionDigits = decimalPlaces
                res.append(
                    r.getString(
                        R.string.haf_distance_kilometer,
                        f.format(distanceInMeter / 1000.0)
                    )
                )
            }
        }
    }
    return res.toString()
}

/**
 * Returns the EventConfigParser for the resource id in the argument.
 * If its not already in the map, a parser for the xml is created
 * and cached in the map for further use
 */
fun getOrLoadXmlResource(
    cachedParsers: MutableMap<Int, EventConfigParser>,
    ctx: Context,
    resId: Int
): EventConfigParser? {
    // A cached entry is always reused; a parser is created only on the first request for a
    // resource id.
    if (cachedParsers.containsKey(resId)) {
        return cachedParsers[resId]
    } else {
        val parser = EventConfigParser(ctx.resources.getXml(resId))
        cachedParsers[resId] = parser
        return parser
    }
}

fun readFully(source: h.a.b.a.x.c, destination: ByteArray, offset: Int, length: Int) {
    val memory = source.m
    val view = source.j()

    // Checked before copying, so a short source throws without consuming anything.
    if (source.m() - view < length) {
        throw EOFException("Not enough bytes to read a byte array of size $length.")
    }

    if (memory.hasArray() && !memory.isReadOnly) {
        System.arraycopy(memory.array(), memory.arrayOffset() + view, destination, offset, length)
    } else {
        // Reading through a duplicate leaves the position of the shared memory buffer unchanged.
        memory.duplicate().get(destination, offset, length)
    }

    // The source advances only after the full copy succeeded.
    source.f(length)
}

fun Throwable.toRequestError(
    fallbackMessage: String = localizedMessage.orEmpty(),
    fallbackErrorCode: RequestErrorType = RequestErrorType.CGI_FAIL
): RequestError = when (this) {
    is NetworkException -> RequestError(RequestErrorType.SERVER_CONNECTION_ERROR, "$code")
    is RequestException -> this.error
    else -> RequestError(fallbackErrorCode, fallbackMessage)
}

fun CoroutineScope.cancelScope(cause: CancellationException) {
    // A scope without a Job cannot be cancelled and fails loudly instead of being ignored.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

fun String.collapseSpaces(): String {
    val builder = StringBuilder(this)
    while (true) {
        // Each pass removes one space of a run, so "a   b" becomes "a b" after two passes.
        val indexOfDoubleSpace = builder.toString().indexOf("  ")
        if (indexOfDoubleSpace == -1) break
        builder.deleteCharAt(indexOfDoubleSpace)
    }
    return builder.toString().trim()
}

val Any?.identityHexString
    get() = Integer.toHexString(System.identityHashCode(this))


fun mapTypeToName(type: String): String {
    return when (type) {
        "st" -> "stations"
        "cr" -> "connection"
        "cro" -> "savedtrip"
        "loc" -> "location"
        "drag_and_drop" -> "dragdrop"
        "map" -> "map"
        "nearby" -> "nearby"
        else -> "undefined"
    }
}

/**
 * Reads all bytes from this [h.a.b.a.k] channel and returns result as [h.a.b.a.x.i].
 * Do not use this function with infinite streams.
 */
suspend fun h.a.b.a.k.readRemaining(): h.a.b.a.x.i {
    // Long.MAX_VALUE places no cap on the bytes read.
    return this.k(Long.MAX_VALUE, 0)
}


fun h.a.b.a.k.cancel(): Boolean {
    return this.h(null)
}


suspend inline fun <T> forwardAll(
    collector: FlowCollector<T>,
    producer: ReceiveChannel<T>,
    closeOnDone: Boolean
) {
    // Kept so a failure is passed on when the channel is closed; it stays null after normal
    // completion.
    var cause: Throwable? = null
    try {
        for (element in producer) collector.emit(element)
    } catch (t: Throwable) {
        cause = t
        // Rethrown so the caller still sees the failure after the channel is handled.
        throw t
    } finally {
        if (closeOnDone) {
            cancelChannelConsumer(producer, cause)
        }
    }
}

fun getIntProperty(name: String, default: Int): Int {
    val value = try {
        System.getProperty("io.ktor.utils.io.$name")
    } catch (e: SecurityException) {
        null
    }
    // A missing, forbidden or non-integer property falls back to the default.
    return value?.toIntOrNull() ?: default
}

/**
 * Builds a short description of a segment: its duration, if desired the number of stops
 * during the segment, and if desired the platform of its departure or arrival.
 * @param departure whether the departure platform is shown (otherwise the arrival platform)
 * @param shortText whether the duration is formatted in the normal instead of the long style
 * @return the duration, followed by the number of stops and the platform where requested
 */
fun describeStop(context: Context, segment: TripSegment, departure: Boolean, withStops: Boolean, withPlatformText: Boolean, shortText: Boolean): String {
    val timespan = if (shortText) DurationStyle.NORMAL else DurationStyle.LONG
    // An unknown duration of -1 is shown as zero minutes.
    val minutes = formatMinutes(context, if (segment.minutes == -1) 0 else segment.minutes, timespan)
    // Stop counts exist only for Trip2 segments; other segments show just the duration.
    val stopsText = if (withStops && segment is Trip2) {
        val stop = if (!segment.hasIntermediateStops()) {
            context.resources.getString(R.string.haf_intermediate_stops_not_available)
        } else {
            val stopCount = FcmExecutors.countRemainingStops(segment, MainConfig.instance.isHideStopsWithNoTimes, false, -1)
            context.resources.getQuantityString(R.plurals.haf_stopcount_total_format, stopCount, stopCount)
        }
        "$minutes, $stop"
    } else minutes

    return if (withPlatformText) {
        val platformText = formatPlatform(
            context,
            if (departure) segment.departureStop.departurePlatform else segment.arrivalStop.arrivalPlatform,
            R.string.haf_platform_format
        )
        // With no platform known, the text ends after the duration or stops.
        if (platformText != null) {
            "$stopsText, $platformText"
        } else stopsText
    } else stopsText
}
/**
 * Reads at most [limit] characters from this input and returns them as a string.
 * [charset] is used to convert bytes to characters (UTF-8 by default).
 * Malformed or unmappable input makes the function throw.
 */
fun h.a.b.a.x.l.readText(
    charset: Charset = Charsets.UTF_8,
    limit: Int = Int.MAX_VALUE
): String {
    val decoder = charset.newDecoder()

    val estimate = when (this) {
        is h.a.b.a.x.i -> A()
        is h.a.b.a.x.a -> A().coerceAtLeast(16L)
        else -> 16L
    }.coerceAtMost(limit.toLong()).toInt()

    val result = StringBuilder(estimate)
    val output = CharBuffer.allocate(8192)
    var copied = 0
    var readSize = 1
    var size = 1

    // Decode chunk by chunk; the current chunk is handed back to the input unless
    // preparing the next one failed or there is none.
    val first = h.a.b.a.x.r.d.c(this, 1)
    if (first != null) {
        var chunk: h.a.b.a.x.r.a = first
        var release = true
        try {
            while (true) {
                var after = chunk.m() - chunk.j()
                // Decoding happens only once at least `size` bytes are available, so a split
                // character is retried only after more bytes arrive.
                if (after >= size) {
                    val remaining = limit - copied
                    if (remaining == 0) {
                        // Size 0 marks the limit as reached; the loop ends once the next chunk has
                        // been obtained.
                        size = 0
                    } else {
                        val start = chunk.j()
                        val available = chunk.m() - start
                        val source = h.a.b.a.u.c.d(chunk.m, start, available)

                        output.clear()
                        // Capping the output at the characters still allowed keeps `copied` from
                        // ever exceeding `limit`.
                        if (remaining < 8192) {
                            output.limit(remaining)
                        }

                        val state = decoder.decode(source, output, false)
                        output.flip()

                        copied += output.remaining()
                        result.append(output)

                        if (state.isMalformed || state.isUnmappable) {
                            h.a.b.a.v.a.d(state)
                        }
                        // An underflow with bytes still left means a multi-byte character is split
                        // at the chunk end, so the next chunk is requested one byte larger each
                        // time until it can complete; any progress resets the request to 1.
                        readSize = if (state.isUnderflow && source.hasRemaining()) readSize + 1 else 1
                        check(source.limit() == available) { "Buffer's limit change is not allowed" }
                        // Advances the chunk by exactly the bytes the decoder consumed; undecoded
                        // trailing bytes stay for the next pass.
                        chunk.f(source.position())
                        size = readSize
                    }
                    after = chunk.m() - chunk.j()
                }

                // Cleared before choosing the next chunk so the finally block does not release a
                // chunk these calls have already handled.
                release = false
                val next = when {
                    after == 0 -> h.a.b.a.x.r.d.d(this, chunk)
                    after >= size && chunk.k - chunk.h() >= 8 -> chunk
                    else -> {
                        h.a.b.a.x.r.d.b(this, chunk)
                        h.a.b.a.x.r.d.c(this, size)
                    }
                }
                if (next == null) break
                chunk = next
                release = true
                if (size <= 0) break
            }
        } finally {
            if (release) {
                h.a.b.a.x.r.d.b(this, chunk)
            }
        }
    }

    // Flush what the decoder still holds once the input is consumed.
    do {
        output.clear()
        val remaining = limit - copied
        // At the limit no further characters may be produced, so leftover decoder state is
        // dropped.
        if (remaining == 0) break

        if (remaining < 8192) {
            output.limit(remaining)
        }

        // Passing true as end of input lets the decoder report or emit a trailing incomplete
        // sequence; this repeats while the output buffer overflows.
        val state = decoder.decode(h.a.b.a.v.a.b, output, true)
        output.flip()
        copied += output.remaining()
        result.append(output)

        if (state.isUnmappable || state.isMalformed) {
            h.a.b.a.v.a.d(state)
        }
    } while (state.isOverflow)

    return result.toString()
}
