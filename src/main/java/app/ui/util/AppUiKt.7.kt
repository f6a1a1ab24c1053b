package app.ui.util

import android.content.Context
import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.ui.view.ComplexButton
import app.base.AppConfig
import app.base.RequestOptionsStore
import app.channel.setup.ResultAcceptor
import app.common.lifecycle.Resource
import app.model2.Connection
import app.model2.JourneyTime
import app.model2.Leg
import app.model2.Notice
import app.model2.NotificationDetails
import app.model2.PushChannel
import app.model2.Vehicle
import app.net.hci.PushUtils
import app.push.ui.CheckBoxGroupListener
import app.request.connection.ConnectionProduct
import app.search.support.RequestError
import app.storage.ConfigStore
import app.storage.KeyValueStore
import app.storage.PreferenceStorage
import app.ui.text.ClickableMovementMethod
import h.a.c.d0
import q.a.e2
import q.a.j0
import q.a.l1
import q.a.x_2
import s.p.f0
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.util.Collections
import java.util.Vector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.pow
import kotlin.math.sqrt

// Must be set before getStorage is called.
@JvmField
var configStore: ConfigStore? = null

/**
 * The depth is raised before the view is recorded. If the root is called with 0, a tagged root
 * maps to 1 and a tagged grandchild maps to 3. Untagged views still pass the depth on to their
 * children.
 */
fun collectTaggedViews(out: MutableMap<View, Int>, view: View, idx: Int) {
    val nextIdx = idx + 1
    if (view.getTag(de.talnolor.common.R.id.tag_drag_and_drop_snap_to_view) != null) {
        out[view] = nextIdx
    }
    val group = view as? ViewGroup
    if (group != null) {
        for (child in group.children) {
            collectTaggedViews(out, child, nextIdx)
        }
    }
}

fun setFormattedText(view: TextView?, text: String) {
    if (view == null) {
        return
    }
    view.text = htmlToSpannable(view.context, text, false)
    view.movementMethod = ClickableMovementMethod.getInstance()
    // Setting a movement method makes a TextView clickable and long-clickable again, so these two
    // lines must come after it. Links still react through the movement method.
    view.isClickable = false
    view.isLongClickable = false
}

fun getTravelTimeMillis(leg: Leg, depart: Boolean, preferAbsoluteTime: Boolean): Long {
    var stopTime: Int
    if (depart) {
        stopTime = leg.origin.getDepartureTime()
        if (preferAbsoluteTime) {
            val absoluteTime = leg.origin.getRealDepartureTime()
            // A value of -1 marks a missing real-time value, and the planned time is kept.
            stopTime = if (absoluteTime != -1) absoluteTime else stopTime
        }
    } else {
        stopTime = leg.origin.getArrivalTime()
        if (preferAbsoluteTime) {
            val absoluteTime = leg.origin.getRealArrivalTime()
            stopTime = if (absoluteTime != -1) absoluteTime else stopTime
        }
    }
    return JourneyTime.fromHourMinute(leg.destinationTime.dayCount, stopTime).millis
}

fun describeNotice(notice: Notice): String {
    // A null label leaves a leading space.
    return String.format("%s %s", notice.getLabel() ?: "", titleOrEmpty(notice))
}

// The parent is ignored; the job never has one.
fun createEmptyJob(parent: l1? = null): x_2 {
    return e2(null)
}

// The cause is ignored; the channel is always closed without one.
fun q.a.l2.s_2<*>.offerNull(cause: Throwable? = null): Boolean = c(null)

fun <T> f0<Resource<T>>.setEvent(value: T) {
    m(Resource(value))
}

fun throwSuppressed(e: Throwable): Nothing {
    // If the call yields null, e itself is thrown.
    throw h.a.b.a.a.b(e, e) ?: e
}

suspend fun <T> collectCatching(
    collector: q.a.m2.e<T>,
    action: suspend q.a.m2.e<T>.(Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        action(collector, cause)
    } catch (e: Throwable) {
        // The action's failure is always rethrown, and the earlier cause is attached to it. A
        // throwable cannot suppress itself, hence the identity check.
        if (cause != null && cause !== e) {
            addSuppressedException(e, cause)
        }
        throw e
    }
}

fun String.utf8Bytes(): ByteArray {
    return toByteArray(Charset.forName("UTF-8"))
}

/**
 * A section that is not a Vehicle is always visible. The settings are read again on every call.
 */
fun Connection.isVisibleItem(item: Int): Boolean {
    if (this.getSection(item) is Vehicle) {
        val vc = this.getSection(item) as Vehicle
        if (vc.isHidden()
                && !RequestOptionsStore.instance.getBoolean(
                "SHOW_HIDDEN_FOOTWALKS",
                false
            )
        ) {
            return false
        }
        // The first and last sections are never hidden by the duration rules. Only the
        // hidden-footwalk setting can drop them.
        if (item > 0 && item < this.getSectionCount() - 1) {
            var lineName: String? = ""
            if (vc.getProduct()
                    .getIcon() != null
            ) lineName = vc.getProduct().getIcon().getName()
            val signetForIVEnabled = RequestOptionsStore.instance.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_FOR_IV", false)
            // A null or empty icon name counts as having no signet, so the duration filter still
            // applies when signets are enabled.
            val noSignetForIV = lineName == null || "" == lineName
            if (!signetForIVEnabled || noSignetForIV) {
                val minWalk: Int = RequestOptionsStore.instance.values.getInt(
                    "OVERVIEW_WALK_MIN_DURATION_TO_SHOW",
                    0
                )
                val minTransfer: Int = RequestOptionsStore.instance.values.getInt(
                    "OVERVIEW_TRANSFER_MIN_DURATION_TO_SHOW",
                    0
                )
                // && binds tighter than ||, so each minimum applies only to its own type. With the
                // default of 0, only a negative duration hides a section.
                if (vc.type === IVGisType.WALK && vc.getDuration() < minWalk || vc.type === IVGisType.TRANSFER && vc.getDuration() < minTransfer) {
                    return false
                }
            }
        }
    }
    return true
}

fun Connection.countVisibleItems(): Int {
    var itemCount = 0
    for (idx in 0 until this.getSectionCount()) {
        if (isVisibleItem(idx)) {
            itemCount++
        }
    }
    return itemCount
}

// Uses the real display size; a diagonal above five inches counts as large.
fun isLargeScreen(context: Context): Boolean {
    val metrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    windowManager?.defaultDisplay?.getRealMetrics(metrics)
    // Pixels divided by dpi gives inches. For example, 1080x1920 at 420 dpi is 2.57 by 4.57
    // inches, a diagonal of about 5.24, so the screen counts as large. If there is no window
    // manager, the metrics stay zero, 0/0 gives NaN, and the result is false.
    val width = metrics.widthPixels / metrics.xdpi
    val height = metrics.heightPixels / metrics.ydpi
    return sqrt(width.pow(2) + height.pow(2)) > 5
}

fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
    when {
        closeable == null -> Unit
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (e: Throwable) {
                // A failure while closing is attached to the pending cause instead of being
                // thrown, so the first error stays primary. Without a cause, close failures
                // propagate.
                addSuppressedException(cause, e)
            }
    }
}

fun <T> Array<out T>.firstOrNull(): T? {
    return if (isEmpty()) null else this[0]
}

fun <T> Array<out T>.first(): T {
    return if (isEmpty()) throw NoSuchElementException("Array is empty.") else this[0]
}

fun buildMessagingDescription(context: Context, messageType: MessageStyleType?, text: String, clickable: Boolean): CharSequence {
    val messageTypeText: Int
    messageTypeText = if (messageType == null) {
        de.talnolor.common.R.string.haf_descr_messaging_default
    } else {
        // This matches on ordinal, so reordering the enum changes the chosen text. Ordinals of 3
        // and above fall back to the default.
        when (messageType.ordinal) {
            0 -> de.talnolor.common.R.string.haf_descr_messaging_critical
            1 -> de.talnolor.common.R.string.haf_descr_messaging_info
            2 -> de.talnolor.common.R.string.haf_descr_messaging_announcement
            else -> de.talnolor.common.R.string.haf_descr_messaging_default
        }
    }
    val descriptionText = if (clickable) de.talnolor.common.R.string.haf_descr_messaging_clickable else de.talnolor.common.R.string.haf_descr_messaging
    val string = context.getString(messageTypeText)
    return htmlToSpannable(context, context.getString(descriptionText, string, text), true)
}

fun updateRepeatSummary(context: Context, pushData: NotificationDetails, rowRepeat: ComplexButton) {
    val realRepeat = pushData.getRepeatDays()
    val weekdays = context.resources.getStringArray(de.talnolor.android.R.array.haf_push_weekdays_text_short_array)
    // Each step runs only while the text is still empty. Weekdays are checked first, then every
    // day, then a list. For example, only days 0 and 2 set gives weekdays[0] + ", " + weekdays[2].
    var repeatString = emptyIfFlagsDiffer(
        booleanArrayOf(
            true,
            true,
            true,
            true,
            true,
            false,
            false
        ), realRepeat, context.resources.getString(de.talnolor.android.R.string.haf_push_repeat_short_monday_to_friday))
    if (repeatString.isEmpty()) {
        repeatString = emptyIfFlagsDiffer(
            booleanArrayOf(
                true,
                true,
                true,
                true,
                true,
                true,
                true
            ), realRepeat, context.resources.getString(de.talnolor.android.R.string.haf_push_repeat_short_every_day))
    }
    if (repeatString.isEmpty()) {
        for (i in realRepeat.indices) {
            if (realRepeat[i]) {
                repeatString +=
                    (if (repeatString.isEmpty()) "" else ", ") + weekdays[i]
            }
        }
    }
    // This is reached when no day is set.
    if (repeatString.isEmpty()) {
        repeatString += context.getString(de.talnolor.common.R.string.haf_push_repeat_never)
    }
    rowRepeat.setSummaryText(repeatString)
}

fun applyChannelSelection(context: Context, pushData: NotificationDetails, checkBoxes: Vector<CheckBox>) {
    val channels = buildMonitorFlags(context, pushData.getType())
    // Checkbox i must belong to channel i. A shorter vector throws ArrayIndexOutOfBoundsException.
    for (i in channels.indices) {
        if (checkBoxes[i].isChecked) {
            pushData.addChannel(channels[i].second)
        } else {
            pushData.removeChannel(channels[i].second)
        }
    }
}

fun populateCheckboxes(context: Context, checkRows: LinearLayout?, pushData: NotificationDetails, checkBoxes: Vector<CheckBox>, allHits: Button) {
    val inflater = LayoutInflater.from(context)
    val availableChannels = PushUtils.getChannels(context)
    val activeChannels: List<String> = pushData.getChannelIds()
    for (ch_idx in availableChannels.indices) {
        val ch = availableChannels[ch_idx]
        val itemView = inflater.inflate(de.talnolor.android.R.layout.haf_view_push_checkbox_item, checkRows, false) as CheckBox
        itemView.text = ch.getName()
        // The checked state comes from the stored ids even when the box is disabled.
        itemView.isChecked = activeChannels.contains(ch.getId())
        // Only type 1 enables channels: those without scopes or with the journey details scope
        val showChannel = if (pushData.getType() == 1) {
            val scopePropertyList = ch.getScopes()
            scopePropertyList.size == 0 || scopePropertyList.contains(PushChannel.Scope.DETAILS_JOURNEY)
        } else false
        itemView.isEnabled = showChannel
        if (checkRows != null) {
            checkRows.addView(itemView)
        }
        // Boxes are appended in channel order and the vector is not cleared, so it ends up one box
        // longer per channel on each call.
        checkBoxes.addElement(itemView)
        if (AppConfig.config.hasSelectAllOption()) {
            itemView.setOnCheckedChangeListener(CheckBoxGroupListener(allHits, checkBoxes))
        }
    }
}

fun getActiveChannelNames(context: Context, pushData: NotificationDetails): String {
    var channels = ""
    // Returns "" when channel management is off or no ids are stored. Otherwise the names are
    // joined with ", " into the format string.
    if (MainConfig.instance.isPushChannelManagementEnabled() && pushData.getChannelIds() != null && pushData.getChannelIds().size > 0) {
        val availableChannels = PushUtils.getChannelsByIds(context, pushData.getChannelIds())
        for (ch_idx in availableChannels.indices) {
            val ch = availableChannels[ch_idx]
            channels += (if (ch_idx == 0) "" else ", ") + ch.getName()
        }
        channels = context.resources.getString(de.talnolor.common.R.string.haf_push_active_channel, channels)
    }
    return channels
}

// Characters other than letters and digits become '_' in the preferences file name.
fun getStorage(name: String): KeyValueStore {
    val store = configStore!!
    val context = store.context
    val safeName = StringBuilder(name)
    // Character.isLetterOrDigit keeps non-ASCII letters. For example, "a.b-c" becomes
    // "storage_a_b_c".
    for (i in 0 until safeName.length) {
        if (!Character.isLetterOrDigit(safeName[i])) {
            safeName.setCharAt(i, '_')
        }
    }
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("storage_" + safeName.toString(), Context.MODE_PRIVATE)
    return PreferenceStorage(sharedPreferences)
}

fun Map<String, String>.flatten(): String {
    return entries.joinToString("\n") { e -> e.key + ": " + e.value }
}

fun RequestError.getMessageIdentifierForRequestError(): String {
    // Only server connection errors get a code suffix. For example, code 503 gives
    // "haf_error_code_SERVER_CONNECTION_ERROR_503".
    val code =
        if (type == RequestError.RequestErrorType.SERVER_CONNECTION_ERROR) "_" + code else ""
    return "haf_error_code_" + type.name + code
}

fun h.a.a.k.d.url(scheme: String = "http", host: String = "localhost", port: Int = 0, path: String = "/", block: d0.() -> Unit = {}) {
    val url: d0 = a_4
    url.e(h.a.c.h0.i.a(scheme))
    url.d(host)
    url.c = port
    url.b(path)
    // The block runs after the defaults are set, so it can override them.
    a_4.block()
}

fun h.a.a.k.d.url(urlString: String) {
    h.a.c.t_2.e(a_4, urlString)
}

/**
 * tailrec turns this into a loop, so long chains do not grow the stack. It returns the element
 * whose g0 is null.
 */
tailrec fun h.a.b.a.x.r.a.findTail(): h.a.b.a.x.r.a {
    val next = g0() ?: return this
    return next.findTail()
}

fun matchesRequestType(optionId: String, requestType: String): Boolean {
    val defaultEntries = AppConfig.config.getStringArray(optionId, "")
    var entryType = ""
    when (requestType) {
        "nearby" -> entryType = "NEARBY"
        "cr" -> entryType = "CONNECTION"
        "st" -> entryType = "STATION"
        "cro" -> entryType = "STORED_CONNECTION"
        "loc" -> entryType = "LOCATION"
        "map" -> entryType = "MAP"
        "drag_and_drop" -> entryType = "DRAG_AND_DROP"
    }
    // Only the first configured entry is compared. An unknown request type leaves entryType as "",
    // which matches only an empty first entry.
    return entryType == defaultEntries[0]
}

fun startRequest(pushData: NotificationDetails, connection: Connection, acceptor: ResultAcceptor) {
    val request = ConnectionProduct.create(pushData.getRequestParams(), connection)
    request.setRequestTime(pushData.getNextTime(JourneyTime()), false)
    acceptor.accept(request)
}

suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend j0.() -> T): T {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        val newContext = oldContext + context
        newContext.checkCompletion()
        // There are three paths. An unchanged context runs the block in place. A context with the
        // same interceptor runs in place with its thread values swapped in. Any other context
        // starts a cancellable coroutine, and the caller may suspend.
        if (newContext === oldContext) {
            val coroutine = q.a.a.q_2(newContext, uCont)
            return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
        }
        // Same dispatcher: start right here with the new thread context in place
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = q.a.i2(newContext, uCont)
            val oldValue = q.a.a.a.c(newContext, null)
            try {
                return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                // The value saved before starting is handed back even if the block throws, so the
                // calling thread's context does not leak.
                q.a.a.a.a(newContext, oldValue)
            }
        }
        val coroutine = q.a.r0(newContext, uCont)
        coroutine.y0()
        block.startCoroutineCancellable(coroutine, coroutine)
        coroutine.G0()
    }
}

fun ByteArray.decodeBytes(offset: Int, length: Int, charsetName: String): String {
    try {
        // newDecoder reports malformed input instead of replacing it, which leads to the
        // RuntimeException. The cause is not chained. An unknown charset name throws before the
        // try can catch it.
        return Charset.forName(charsetName).newDecoder()
                .decode(ByteBuffer.wrap(this, offset, length)).toString()
    } catch (e: CharacterCodingException) {
        throw RuntimeException("Wrong $charsetName encoding.")
    }
}

fun <T> singletonSetOf(element: T): Set<T> {
    return Collections.singleton(element)
}

fun <T> initializedOrEmpty(lazyList: Lazy<List<T>>): List<T> {
    // This never forces the lazy value.
    return if (lazyList.isInitialized()) lazyList.value else emptyList()
}

fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int {
    // Non-collections would need iterating to count, so the caller's guess is used instead.
    return if (this is Collection<*>) this.size else default
}
