package app.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.base.NetworkException
import app.common.config.HafasConfig
import app.model2.JourneyTime
import app.search.support.RequestError
import app.search.support.RequestException
import app.search.support.SearchError
import app.service.ServiceFeature
import app.util.AppUtils
import app.util.DisplayMode
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import q.a.e1
import q.a.j2

/**
 * The comparison is case-sensitive, so only the lowercase scheme strings count.
 */
fun h.a.c.h0.isSecure(): Boolean = a_4 == "https" || a_4 == "wss"

/**
 * Shows a dialog with the given [title] and a message that might contain clickable things such as links or phone numbers.
 */
@SuppressLint("InflateParams")
fun authenticateClickableTextDialog(context: Context, title: CharSequence?, message: CharSequence?) {
    // The view is inflated without a parent because the dialog supplies one.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.haf_dialog_clickable_text, null) as ViewGroup
    val textView = dialogView.findViewById<TextView>(R.id.clickable_textview_dialog)
    textView.text = message
    // Without LinkMovementMethod the links in the message would not react to taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
    val builder = s.b.a.e.a(context)
    val params = builder.a
    params.u = dialogView
    params.t = 0
    params.d = title
    builder.g(R.string.haf_back) { dialog, _ -> dialog.dismiss() }
    builder.r()
}

/**
 * Writes all remaining bytes of [source] into this buffer.
 */
fun h.a.b.a.x.c.writeFully(source: ByteBuffer) {
    // Count is read before copying because both branches leave source with no remaining bytes.
    val count = source.remaining()

    val dst = this.m
    val dstOffset = this.m()
    val size = this.h() - dstOffset

    // The check comes before any copy, so on failure neither buffer has been touched.
    if (size < count) {
        throw h.a.b.a.x.n("buffer content", count, size)
    }

    // arrayOffset() + position() turns source's relative position into an index into its backing
    // array.
    if (source.hasArray() && !source.isReadOnly) {
        val length = source.remaining()
        h.a.b.a.u.c.b(
            ByteBuffer.wrap(source.array(), source.arrayOffset() + source.position(), length).slice().order(
                ByteOrder.BIG_ENDIAN), dst, 0, length, dstOffset)
        // The bulk copy reads through a separate wrapped view, so source's own position is
        // unchanged by it; moving it to limit here leaves source drained, as put() does in the
        // other branch.
        source.position(source.limit())
    } else {
        // A duplicate is written so dst's own position and limit stay as they were; only the call
        // below records the written count.
        val buffer = dst.duplicate()
        buffer.position(dstOffset)
        buffer.limit(dstOffset + count)
        buffer.slice().put(source)
    }

    this.a(count)
}

/**
 * Appends all entries of [builder] to this builder.
 */
fun h.a.e.r_2.appendAll(builder: h.a.e.r_2): h.a.e.r_2 {
    Collections.unmodifiableSet(builder.a.entries).forEach { output ->
        c(output.key, output.value)
    }
    return this
}

/**
 * Wraps the channel [sharedFlow] into a flow that consumes it.
 */
public fun <T> asSharedFlow(sharedFlow: q.a.l2.o<out T>): q.a.m2.d<T> = q.a.m2.b(sharedFlow, true)

/**
 * Return a suitable error string for the given RequestError.
 *
 * @param context The Context which provides the string resources used to build the message
 * @param error RequestError object encapsulating the reported error
 * @return resulting error text
 */
fun getRequestErrorText(context: Context, error: RequestError): CharSequence {
    val builder = SpannableStringBuilder()
    val message = error.message
    if (message != null) {
        builder.append(message)
    }
    // The resource text is used only when the message was null or empty.
    if (error.type != null && builder.isEmpty()) {
        val resources = context.resources
        var id = 0
        try {
            id = resources.getIdentifier(error.getMessageIdentifierForRequestError(), "string", context.packageName)
            // getIdentifier returns 0 for an unknown name, which falls back to the generic text.
            if (id == 0) {
                id = R.string.haf_error_unknown
            }
        } catch (e: Exception) {
            id = R.string.haf_error_unknown
        }
        builder.append(resources.getText(id))
    }
    // Details are appended even to an empty text, e.g. message "Timeout" and details "E12" give
    // "Timeout (E12)".
    if (error.details != null) {
        builder.append(" (").append(error.details).append(")")
    }
    return builder
}

/**
 * Formats a relative date (like "Morgen") and returns it as string.
 *
 * @param context     Context to obtain system information and internationalized strings from
 * @param time the input date
 * @param onlyDate    if `true`, the *relative* time part (like "today") will not be added
 * @param displayMode format variant used for the date part
 * @return formatted date string
 */
@SuppressLint("StringFormatMatches")
fun formatRelativeDate(context: Context, time: JourneyTime, onlyDate: Boolean, displayMode: DisplayMode): String {
    val locale = context.resources.configuration.locale
    val formatRes: Int
    formatRes = when (displayMode) {
        DisplayMode.DESCRIPTION -> R.string.haf_descr_date_format
        DisplayMode.SHORT -> R.string.haf_date_format_short
        DisplayMode.SHORT_NODAY -> R.string.haf_date_format_short_noday
        DisplayMode.VERY_SHORT -> R.string.haf_date_format_xshort
        DisplayMode.LONG -> R.string.haf_date_format_long
        DisplayMode.NORMAL -> R.string.haf_date_format
        else -> R.string.haf_date_format
    }
    val fmt = SimpleDateFormat(context.getString(formatRes), locale)
    val datePart = fmt.format(Date(time.localMillis))
    if (onlyDate) {
        return datePart
    }
    // Today is the start of the current day, built by fromHourMinute with 0.
    val currentDay: Int = JourneyTime().dayCount
    val today: Long = JourneyTime.fromHourMinute(currentDay, 0).localMillis
    val relativeDate: String
    // Each window is half-open and 24 hours long, e.g. today covers [today, today + 86400000) and
    // tomorrow [today + 86400000, today + 172800000).
    relativeDate = if (time.localMillis >= today && time.localMillis < today + 24 * 60 * 60 * 1000) {
        context.getString(R.string.haf_date_today)
    } else if (time.localMillis >= today - 24 * 60 * 60 * 1000 && time.localMillis < today) {
        context.getString(R.string.haf_date_yesterday)
    } else if (time.localMillis >= today + 24 * 60 * 60 * 1000 && time.localMillis < today + 2 * 24 * 60 * 60 * 1000) {
        context.getString(R.string.haf_date_tomorrow)
    } else {
        ""
    }
    // A day outside yesterday, today and tomorrow gets the plain date with no relative label.
    return if (relativeDate.isEmpty()) {
        datePart
    } else {
        context.getString(R.string.haf_date_format_relative, relativeDate, datePart)
    }
}

/**
 * Checks whether [type] is the ticketing system configured under TICKETING_SYSTEM.
 */
fun eos(type: ServiceFeature): Boolean {

    var serverServiceFeature: ServiceFeature
    // Values 1 and 4 both mean LIB; a missing or unknown value means NO, so passing NO returns
    // true then.
    when (HafasConfig.getInstance().getInt("TICKETING_SYSTEM", 0)) {
        1 -> {
            serverServiceFeature = ServiceFeature.LIB
        }
        2 -> {
            serverServiceFeature = ServiceFeature.EOS
        }
        4 -> {
            serverServiceFeature = ServiceFeature.LIB
        }
        else -> serverServiceFeature = ServiceFeature.NO
    }
    return type == serverServiceFeature
}

fun showPushMissingDataError(context: Context, asToast: Boolean) {
    val msgRes = R.string.haf_error_push_missing_data
    if (asToast) {
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show()
    } else {
        val builder = s.b.a.e.a(context)
        builder.e(msgRes)
        builder.l(R.string.haf_ok, null)
        builder.r()
    }
}

/**
 * Writes the body of [content] into [stream] and closes the stream afterwards.
 */
@Throws(IOException::class)
suspend fun writeContent(content: h.a.c.k0.a, stream: OutputStream, context: CoroutineContext) {
    // use() closes the stream even when a branch throws, including the unsupported content case.
    stream.use { output ->
        when (content) {
            is h.a.c.k0.a.a_2 -> output.write(content.d())
            is h.a.c.k0.a.c -> copyToStream(content.d(), output, Long.MAX_VALUE)
            is h.a.c.k0.a.d -> {
                // the content writes itself into a channel that is then copied into the stream
                val channel = (h.a.b.a.r_2.b(e1.g, context, false) { content.d(a()) } as h.a.b.a.o).h
                copyToStream(channel, output, Long.MAX_VALUE)
            }
            else -> throw h.a.a.i.j(content)
        }
    }
}

@Throws(IOException::class)
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // Transform takes precedence even for null; a null element is appended through Appendable
        // as the text "null".
        element == null || element is CharSequence -> append(element as CharSequence?)
        // A Char goes to append(Char) instead of toString().
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Parses a date like "Tue, 15 Nov 1994 08:12:31 GMT", or returns null if that fails.
 */
fun parseHttpDate(value: String?): JourneyTime? {
    if (value != null && value.length != 0) {
        // The named zones become a numeric offset so the single Z pattern letter can parse every
        // variant.
        val normalized = value.replace("Z", "+0000").replace("UT", "+0000").replace("GMT", "+0000")
        try {
            // Locale.ENGLISH keeps day and month names parseable whatever the device locale is.
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(normalized)
                ?: return null
            val time = JourneyTime(date)
            // Milliseconds are cleared so the result always holds whole seconds.
            time.set(Calendar.MILLISECOND, 0)
            return time
        } catch (e: Exception) {
            return null
        }
    }
    return null
}

/**
 * Return a suitable error text for the given exception.
 */
fun getErrorText(context: Context, e: Exception): CharSequence {
    val resources = context.resources
    val message = e.message
    if (e is NetworkException) {
        var id = 0
        try {
            // The resource name is built from the code, e.g. code 404 looks up
            // haf_error_code_SERVER_CONNECTION_ERROR_404; getIdentifier returns 0 when it does not
            // exist.
            id = resources.getIdentifier("haf_error_code_SERVER_CONNECTION_ERROR_" + e.code, "string",
                context.packageName)
        } catch (ignored: Exception) {
            // falls back to the generic texts below
        }
        if (id != 0) {
            return resources.getText(id).toString()
        }
        val details = e.details
        if (details != null && details.length > 0) {
            return resources.getString(R.string.haf_error_generic, details)
        }
        return resources.getString(R.string.haf_error_unknown)
    }
    if (e is RequestException) {
        return getRequestErrorText(context, e.error)
    }
    // Without a message the exception's class name is shown instead.
    val text = message ?: e.javaClass.name
    return resources.getString(R.string.haf_error_generic, text)
}

/**
 * Formats the time of day, in 12 hour format with an am/pm suffix if configured so.
 */
fun formatTime(context: Context, time: JourneyTime): String {
    val locale = context.resources.configuration.locale
    val formatRes = if (MainConfig.instance.is24HourFormat()) R.string.haf_time_format_24
    else R.string.haf_time_format_12
    var text = SimpleDateFormat(context.getString(formatRes), locale).format(Date(time.localMillis))
    if (!MainConfig.instance.is24HourFormat()) {
        // For hourMinute 1430 this gives 14, so pm is appended; 930 gives 9 and am. The suffix is
        // appended with no separator.
        val hour = time.hourMinute / 100 % 100
        text += context.resources.getString(if (hour < 12) R.string.haf_time_am else R.string.haf_time_pm)
    }
    return text
}

/**
 * Whether a ticketing web shop URL is configured.
 */
fun hasWebShop(): Boolean = HafasConfig.getInstance().getString("TICKETING_WEB_SHOP_URL", "").isNotEmpty()

fun showPushSetupSnackbar(view: View, isNewSetup: Boolean) {
    val text = view.resources.getText(if (isNewSetup) R.string.haf_push_setup_success else R.string.haf_push_edit_success)
    Snackbar.make(view, text, Snackbar.LENGTH_SHORT).m()
}

/**
 * Suspends the current coroutine so that other coroutines of its dispatcher get a chance to run.
 */
suspend fun yield(): Unit = suspendCoroutineUninterceptedOrReturn { cont ->
        val context = cont.context
        context.checkCompletion()
        // If the intercepted continuation is not a q.a.a.f_2, yield returns Unit at once without
        // suspending.
        val dispatchedContinuation = cont.intercepted() as? q.a.a.f_2
            ?: return@suspendCoroutineUninterceptedOrReturn Unit
        if (dispatchedContinuation.m.B(context)) {
            dispatchedContinuation.j_2 = Unit
            dispatchedContinuation.i = 1
            dispatchedContinuation.m.x(context, dispatchedContinuation)
            COROUTINE_SUSPENDED
        } else {
            val yieldContext = j2()
            dispatchedContinuation.j_2 = Unit
            dispatchedContinuation.i = 1
            dispatchedContinuation.m.x(context + yieldContext, dispatchedContinuation)
            if (yieldContext.g) {
                // run the continuation on this thread's event loop if it has queued work
                val eventLoop = q.a.g2.a()
                val queue = eventLoop.j_2
                if (queue != null && queue.b != queue.c) {
                    if (eventLoop.r0()) {
                        dispatchedContinuation.j_2 = Unit
                        dispatchedContinuation.i = 1
                        eventLoop.i0(dispatchedContinuation)
                        COROUTINE_SUSPENDED
                    } else {
                        eventLoop.m0(true)
                        try {
                            dispatchedContinuation.run()
                            // The loop has no body and repeats until M0() returns false.
                            while (eventLoop.M0()) {
                            }
                        } catch (e: Throwable) {
                            // A Throwable from run() is passed to f rather than thrown to the
                            // caller.
                            dispatchedContinuation.f(e, null)
                        } finally {
                            eventLoop.P(true)
                        }
                        // The continuation has already run on this thread, so yield returns
                        // without suspending.
                        Unit
                    }
                } else {
                    Unit
                }
            } else {
                // With g false, the coroutine suspends and is resumed by the dispatch issued
                // above.
                COROUTINE_SUSPENDED
            }
        }
    }

fun throwNotEnoughFreeSpace(count: Int): Nothing {
    throw h.a.b.a.x.e("Not enough free space available to write $count character(s).")
}

/**
 * Return a suitable error text for the given validation error, or null if there is none.
 */
fun getSearchErrorText(context: Context, error: SearchError, location: Location?): String? {
    val resources = context.resources
    // This branches on ordinal, so reordering SearchError constants changes which text is chosen.
    when (error.ordinal) {
        0 -> return resources.getString(R.string.haf_error_validator_cancelled)
        1 -> if (location != null) {
            return resources.getString(R.string.haf_error_validator_named_location_unknown, location.name)
        }
        2 -> return resources.getString(R.string.haf_error_validator_incomplete)
        3 -> return resources.getString(R.string.haf_error_validator_incomplete_start)
        4 -> return resources.getString(R.string.haf_error_validator_incomplete_target)
        5 -> return resources.getString(R.string.haf_error_validator_incomplete_start_target)
        6 -> return resources.getString(R.string.haf_error_validator_incomplete_station)
        7 -> return resources.getString(R.string.haf_error_validator_mode_incompatible)
        8 -> return resources.getString(R.string.haf_equivalent_input)
        9 -> return resources.getString(R.string.haf_equivalent_station_table_input)
        10 -> {
        }
        else -> return resources.getString(R.string.haf_error_unknown)
    }
    // Reached only for ordinal 1 without a location and for ordinal 10.
    return null
}

/**
 * Builds the offline hint, including the data's time if [time] is known.
 */
fun getOfflineHint(context: Context, time: JourneyTime?): Spanned {
    // Without a time the hint carries no date at all.
    if (time == null) {
        return Html.fromHtml(context.getString(R.string.haf_offline_hint))
    }
    val datePart = formatRelativeDate(context, time, false, DisplayMode.NORMAL)
    // The time is added unless the value is exactly midnight, e.g. 00:00:30 still shows the time.
    val text = if (time.hourMinute != 0 || time.timeInMillis % 60000L != 0L) {
        datePart + ", " + formatTime(context, time)
    } else {
        datePart
    }
    return Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time, text))
}

/**
 * Both checks are needed because a no-break space counts only as a space char, not as whitespace.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

fun showToastOnUiThread(context: Context, text: CharSequence, duration: Int) {
    // Toasts need a looper thread, so creation is posted to the UI thread.
    AppUtils.runOnUiThread { Toast.makeText(context, text, duration).show() }
}
