package app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import de.talnolor.messaging.FcmExecutors
import de.talnolor.app.MainConfig
import de.talnolor.app.MainConfig.OnHistoryItemSelected
import de.talnolor.data.GeoPoint
import app.base.AppConfig
import app.core.base.OfflineModeManager
import app.base.ScreenStack
import app.core.base.permission.PermissionCheckObservable
import app.core.feedback.FeedbackLinkHandler
import app.model2.JourneyTime
import app.model2.Money
import app.core.model.TripStop
import app.model2.Vehicle
import app.request.connection.ConnectionProduct
import app.core.model.request.connection.ConnectionRequestStore
import app.core.model.request.stationboard.StationBoardContext
import app.net.UrlBuilder
import app.net.hci.PushUtils
import app.push.ui.StringPair
import app.core.screen.BaseScreen
import app.core.screen.WebScreen
import app.core.storage.ConfigStore
import app.core.storage.KeyValueStore
import app.core.storage.NamedVariable
import app.core.support.AppUtils
import app.core.support.lifecycle.Resource
import app.core.ticketing.ServiceFeature
import app.core.ticketing.lib.LibTicketingConnector
import app.core.ui.MapRequest
import app.core.ui.MapRequest.FilterDialog
import java.io.EOFException
import java.nio.ByteBuffer
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Hashtable
import java.util.Locale
import java.util.Vector
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

@JvmField
var cachedHolder: ConfigStore? = null

/**
 * Picks a serializer from the runtime type. An array takes the serializer of its first element,
 * and an empty array falls back to a list of strings. Any other type uses a contextual serializer
 * from the module before its generated one.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun serializerOf(value: Any, module: SerializersModule): KSerializer<Any> = when (value) {
    is JsonElement -> JsonElement.serializer()
    is List<*> -> ListSerializer(value.elementSerializer(module))
    is Array<*> -> value.firstOrNull()
        ?.let { serializerOf(it, module) }
        ?: ListSerializer(String.serializer())
    is Set<*> -> SetSerializer(value.elementSerializer(module))
    is Map<*, *> -> MapSerializer(value.keys.elementSerializer(module), value.values.elementSerializer(module))
    else -> module.getContextual(value::class) ?: value::class.serializer()
} as KSerializer<Any>

fun View.createSnackbar(text: CharSequence, duration: Int): Snackbar {
    val snackbar = Snackbar.make(this, text, duration)
    val actionColor = snackbar.context.getColor(de.talnolor.common.R.color.haf_text_snackbar_action)
    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(actionColor)
    val textColor = snackbar.context.getColor(de.talnolor.common.R.color.haf_text_snackbar)
    (snackbar.view.findViewById(de.talnolor.common.R.id.snackbar_text) as TextView).setTextColor(textColor)
    return snackbar
}

fun formatPrice(context: Context, amountInCents: Int, currencyCode: String?): String {
    val format: NumberFormat = NumberFormat.getInstance()
    format.minimumFractionDigits = 2
    // Two decimals are always shown, so 1250 cents gives "12.50" in an English locale. A negative
    // amount gives an empty amount string.
    val amount = if (amountInCents >= 0) format.format((amountInCents.toFloat() / 100 )) else ""
    // a missing currency code or currency resource falls back to the plain amount below
    try {
        // Locale.ROOT keeps the resource name independent of the device locale. A null currency
        // code throws here and falls through to the plain amount.
        val resName = "haf_currency_${currencyCode!!.uppercase(Locale.ROOT)}"
        val resId = context.resources.getIdentifier(resName, "string", context.packageName)
        if (resId != 0) {
            // The currency string is a format that receives the formatted amount.
            return context.resources.getString(resId, amount)
        }
    } catch (e: Throwable) {}
    return amount + (currencyCode?.let { " $it" } ?: "")
}

@SuppressLint("StringFormatInvalid")
fun buildLiabilityNote(context: Context): Spanned {
    var fullText = ""
    var noteText = ""
    val resources = context.resources
    val noteResId: Int = de.talnolor.common.R.string.haf_note_without_liability
    // Each part is included only when its string is non-empty, and each is wrapped in the same
    // content format.
    if (resources.getString(noteResId).length > 0) {
        fullText = resources.getString(
            de.talnolor.common.R.string.haf_note_content_format, resources.getString(noteResId)
        )
    }
    val liabilityResId: Int = de.talnolor.common.R.string.haf_note_no_guarantee
    if (resources.getString(liabilityResId).length > 0) {
        fullText += resources.getString(
            de.talnolor.common.R.string.haf_note_content_format, resources.getString(liabilityResId)
        )
    }
    val copyrightResId: Int = de.talnolor.common.R.string.haf_note_copyright
    if (resources.getString(copyrightResId).length > 0) {
        fullText += resources.getString(
            de.talnolor.common.R.string.haf_note_content_format, resources.getString(copyrightResId, AppUtils.getBuildYear())
        )
    }
    // The heading is added only when at least one note part is non-empty. Otherwise the result is
    // an empty Spanned.
    if (fullText.isNotEmpty()) {
        noteText = resources.getString(de.talnolor.common.R.string.haf_note_head_format, resources.getString(de.talnolor.common.R.string.haf_note_head))
            .plus(fullText)
    }
    return Html.fromHtml(noteText)
}

fun <T> s.p.f0<Resource<T>>.postEvent(value: T) {
    j(Resource<T>(value))
}

/**
 * Zero or one elements give a read-only list. Larger arrays are copied into an ArrayList that is
 * independent of the array.
 */
fun <T> Array<T>.toList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> ArrayList<T>(asList())
    }
}

fun applyDefaultOptions(value: ScreenStack, h: ConnectionProduct?) { applyRequestOptions(value, h, AppConfig.instance2.onHistoryItemSelected) }

fun createImprintPage(context: Context): BaseScreen? {
    val screenTitle = context.getString(de.talnolor.common.R.string.haf_nav_title_imprint)
    val urlUri = Uri.parse(UrlBuilder.resolveUrl(context, AppConfig.instance2.requestOptions.getOptionOrDefault("URL_INFO", "")))
    val resultUriBuilder = urlUri.buildUpon()
    // Each of these option values is the name of a query parameter. For example, URL_INFO_VERNO
    // set to "v" appends "v=<version number>". Parameters are added only when their option key
    // exists.
    if (AppConfig.instance2.requestOptions.options.containsKey("URL_INFO_VEROUTPUT")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.requestOptions.getOptionOrDefault("URL_INFO_VEROUTPUT", ""), AppUtils.getVersionString(true))
    }
    if (AppConfig.instance2.requestOptions.options.containsKey("URL_INFO_VERNO")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.requestOptions.getOptionOrDefault("URL_INFO_VERNO", ""), AppUtils.getVersionNumber().toString())
    }
    if (AppConfig.instance2.requestOptions.options.containsKey("URL_INFO_YEAR")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.requestOptions.getOptionOrDefault("URL_INFO_YEAR", ""), AppUtils.getBuildYear())
    }
    val webScreen = WebScreen(resultUriBuilder.build().toString(), screenTitle, false)
    webScreen.keepOpen = true
    webScreen.sourceName = "db-service"
    val feedbackLink: String? = AppConfig.instance2.requestOptions.getOptionOrDefault("URL_SETTINGS_FEEDBACK_LINK", null)
    val feedbackLinkHandler = FeedbackLinkHandler(context)
    if (webScreen.actions == null) {
        webScreen.actions = Hashtable()
    }
    webScreen.actions.put(feedbackLink, feedbackLinkHandler)
    if (PushUtils.getLicensesText(context).length >= 0) {
        // Without URL_INFO_LICENSE, the link uses the app's own intent-filter scheme, and opening
        // it shows the license info.
        val licenseLink: String = AppConfig.instance2.requestOptions.getOptionOrDefault("URL_INFO_LICENSE",  context.getString(de.talnolor.style.R.string.haf_interapp_intent_filter_scheme) + "://licensetext")
        if (webScreen.actions == null) {
            webScreen.actions = Hashtable()
        }
        webScreen.actions.put(licenseLink, Runnable { PushUtils.showLicenseInfo(context) })
    }
    return webScreen
}

fun formatCurrencyPrice(context: Context, money: Money?): String = money?.let{ formatPrice(context, money.cents, money.currency) } ?: ""

fun Vehicle.getStartPoint(i : Int) : GeoPoint? {
    // route point at the route index of the given stop, null without route or index
    val startPoint: GeoPoint? = getRoutePath()?.let { routePath ->
        val points: Vector<GeoPoint> = routePath.getPoints()
        val stops: Vector<TripStop>? = getStops()
        val stopIndex = stops?.get(i)?.getSequence() ?: -1
        points.getOrNull(stopIndex)
    }
    return startPoint
}

fun throwPrematureEnd(bytesExpected: Int): Nothing { throw EOFException("Premature end of stream: expected $bytesExpected bytes") }

fun Char.toLowerAscii(): Char {
    var i = code
    // ASCII letters shift by 32, so 'Q' (81) becomes 'q' (113). Other ASCII characters are
    // unchanged, and only non-ASCII ones go through Character.toLowerCase.
    if (i in 'A'.code..'Z'.code) {
        i += 'a'.code - 'A'.code
    } else if (i < 0 || i > 0x7f) {  // non-ASCII characters
        i = Character.toLowerCase(i.toChar()).toInt()
    }
    return i.toChar()
}

fun applyRequestOptions(b: ScreenStack, h: ConnectionProduct?, fillOption: OnHistoryItemSelected) {
    var h = h
    // In any mode but SEARCH, h takes the current filter items and sort order, so h must not be
    // null here.
    if (fillOption != OnHistoryItemSelected.SEARCH) {
        val filter = ConnectionRequestStore.getCurrent()
        h!!.applyFilterItems(filter.filterItems, false)
        h.sortOrder = filter.sortOrder
    }
    val fillProductAndSort = AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.FILL
    val isOfflineMode = OfflineModeManager.getInstance().isOfflineMode()

    val startScreen: BaseScreen? = b.getScreenView(true)
    // With HISTORY_STORE_REQUEST_OPTIONS off, a MapRequest start screen keeps the current request.
    // Only the departure and arrival options and the filter values are taken from h.
    if (!MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) && startScreen is MapRequest) {
        val copy = ConnectionRequestStore.getCurrent()
        copy.departureOption = h!!.departureOption
        copy.arrivalOption = h.arrivalOption
        copy.setFilterValues(h.filterValues)
        h = copy
    }
    // The stored request is replaced before the filter is built and applied.
    ConnectionRequestStore.setCurrent(h)
    val filter: FilterDialog = MapRequest.FilterDialog()
    filter.showFillOptions = fillProductAndSort
    filter.offlineMode = isOfflineMode
    if (startScreen is MapRequest) startScreen.applyFilter(filter) else filter.applyTo(b, false)
}

/**
 * Non-blocking version of [Thread.sleep].
 */
suspend fun delay(millis: Long) {
    // Non-positive values return at once without suspending.
    if (millis <= 0L) {
        return // don't delay
    }
    return kotlinx.coroutines.delay(millis)
}

fun getNamedVariable(name: String): KeyValueStore {
    // cachedHolder must be set before this call, or a NullPointerException is thrown.
    val holder = cachedHolder ?: throw NullPointerException()
    return NamedVariable(holder.storage, name)
}

/**
 * A negative time means no time. Arrivals show a placeholder, and departures show an empty string.
 */
fun formatStopTime(context: Context, JourneySeconds: Int, bIsArrival: Boolean): String = if(JourneySeconds < 0) (if(bIsArrival) context.getString(de.talnolor.common.R.string.haf_stop_time_placeholder) else "") else formatTime(context, JourneyTime(0, JourneySeconds))

// reads all remaining bytes unless a count is given
fun h.a.b.a.x.i.readBytes(
    n: Int = A().let {
        // ByteArray sizes are Int, so a larger default count is rejected instead of truncated.
        if (it > Int.MAX_VALUE) throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")
        it.toInt()
    }
): ByteArray = when {
    // A count of zero returns h.a.b.a.x.r.d.a_4 instead of allocating.
    n != 0 -> ByteArray(n).also { h.a.b.a.x.m.a(this, it, 0, n) }
    else -> h.a.b.a.x.r.d.a_4
}

/**
 * Parses a list of strings that have a pattern of `key=value` or `key`
 * and converts it to a [Map] of each `key` to its value, or `null` for a simple key.
 *
 * @return a [Map] of [String] instances.
 */
fun List<String>.toMap(): Map<String, String?> =
    associate {
        val parts = it.split('=')
        parts[0] to parts.getOrNull(1)
    }

fun openLocationSearchScreen(activity: Activity, b: ScreenStack, y: PermissionCheckObservable, c: StationBoardContext) {
    // The flags are: fill options unless the setting is FILL, the offline mode, and anything but
    // SEARCH.
    FcmExecutors.showLocationSearch(activity, b, y, c, AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.FILL, OfflineModeManager.getInstance().isOfflineMode(), AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.SEARCH)
}

fun h.a.b.a.x.l.discardExact(n: Int) {
    val discarded = a0(n.toLong())
    // Throws unless exactly n bytes were discarded.
    if (discarded != n.toLong()) {
        throw IllegalStateException("Only $discarded bytes were discarded of $n requested")
    }
}

fun buildMonitorFlags(context: Context, type: Int): List<StringPair> {
    val res: Resources = context.resources
    var allDescriptions: Array<String> = arrayOf()
    var allFlags: Array<String> = arrayOf()
    // Types 1, 2 and 3 select the journey, connection and interval arrays. Any other type yields
    // an empty list.
    if (type == 1) {
        allDescriptions = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_journey_array)
        allFlags = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_journey_array)
    } else if (type == 2) {
        allDescriptions = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_connection_array)
        allFlags = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_connection_array)
    } else if (type == 3) {
        allDescriptions = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_text_interval_array)
        allFlags = res.getStringArray(de.talnolor.common.R.array.haf_push_monitorflags_flags_interval_array)
    }
    val flagList = ArrayList<StringPair>(allDescriptions.size)
    for (i in allDescriptions.indices) {
        // Descriptions and flags are paired by index, so the flags array must be at least as long
        // as the descriptions array.
        flagList.add(StringPair(allDescriptions[i], allFlags[i]))
    }
    return flagList
}

fun Cursor.getCursorString(column: String, fallback: String): String {
    val index = getColumnIndex(column)
    if (index != -1) {
        // A missing column or a null value both give the fallback.
        return getString(index) ?: fallback
    }
    return fallback
}

/**
 * Fills dst completely or throws. A null from P(1) ends the loop early, and the check after the
 * loop then raises EOFException.
 */
fun h.a.b.a.x.i.readFully(dst: ByteBuffer): Int {
    var copied = 0
    while (dst.hasRemaining()) {
        val head = P(1) ?: break
        val thisCopy = dst.remaining()
        val headRemaining = head.m() - head.j()
        // If dst needs fewer bytes than head still holds, only part of head is copied, so the loop
        // stops here.
        if (thisCopy < headRemaining) {
            head.readFully(dst, thisCopy)
            g0(head.j())
            copied += thisCopy
            break
        }

        head.readFully(dst, headRemaining)
        S(head)
        copied += headRemaining
    }

    // Any bytes copied before running out stay in dst, but the call still fails.
    if (dst.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }

    return copied
}

fun <E> callUndeliveredElement(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    undeliveredElementException: q.a.a.x_2? = null
): q.a.a.x_2? {
    try {
        onUndeliveredElement(element)
    } catch (ex: Throwable) {
        // an already set exception is kept and gets this one as suppressed, unless it is its cause
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return q.a.a.x_2("Exception in undelivered element handler for $element", ex)
        }
        undeliveredElementException.addSuppressed(ex)
    }
    return undeliveredElementException
}

fun throwUnableToDiscard(n: Int, available: Int): Nothing {
    throw EOFException("Unable to discard $n bytes: only $available available for reading")
}

fun formatAltitude(context: Context, altitude: Int): String {
    val format: NumberFormat = NumberFormat.getInstance()
    format.maximumFractionDigits = 0
    // The value is divided by 100 and shown without decimals, so 12345 gives "123".
    return context.resources.getString(de.talnolor.common.R.string.haf_altitude_meter, format.format(altitude.toDouble() / 100.0))
}

/**
 * dynamically loads classes depending on some features
 *
 * @param clazz you can use default Kotlin reference (clazz::class.java) or default Java reference (clazz.class)
 * @return the connector if it is an instance of [clazz], else null
 */
fun <T : Any> createTicketingConnector(clazz: Class<T>): T? {
    var connector: Any? = null
    if (isTicketingSystem(ServiceFeature.EOS)) {
        try {
            // The class is loaded by name, so if it is absent the exception is printed and the
            // connector stays null.
            connector = Class.forName("de.talnolor.ticketing.tickeos.MobileShopConnector").newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // LIB is checked after EOS, so when both are enabled and TICKETING_SYSTEM is 4, the LIB
    // connector replaces the EOS one.
    if (isTicketingSystem(ServiceFeature.LIB)) {
        try {
            if (AppConfig.instance2.requestOptions.getIntOption("TICKETING_SYSTEM", 0) == 4) {
                connector = LibTicketingConnector()
            }
        } catch (e: Exception) {}
    }
    // Returns null when no connector was created or it is not an instance of clazz.
    return if (clazz.isInstance(connector)) clazz.cast(connector)  else null
}

fun h.a.b.a.x.c.readFully(dst: ByteBuffer, length: Int) {
    val memory = m
    val position = j()
    // The length is checked before dst is touched, so a short read leaves dst unchanged.
    if (m() - position < length) {
        throw EOFException("Not enough bytes to read a buffer content of size $length.")
    }
    // The limit is narrowed so copyTo writes exactly length bytes. The finally block puts the
    // caller's limit back even if the copy throws.
    val prevLimit = dst.limit()
    try {
        dst.limit(dst.position() + length)
        memory.copyTo(dst, position)
    } finally {
        dst.limit(prevLimit)
    }
    f(length)
}
