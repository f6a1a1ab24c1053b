/*
 * Collects top-level helpers for the app's screens: they turn durations, distances, prices, dates,
 * platforms and errors into localized text through resource lookups, bind views to LiveData, build
 * and open external and tariff links, fill push subscription forms, and wrap small coroutine,
 * stream and collection operations. Several helpers read mutable globals that must be assigned
 * before use: cachedHolder for getDefaultProfile, configHolder for getNamedVariable, configStore
 * for getStorage and storage for clearStorage. Links are built by buildExternalLink and
 * createExternalLink, which take the first usable target of a source and fall back through the
 * rest; openExternalLink then dispatches the resulting ExternalLink by the ordinal of its type.
 * Most formatters read their switches from MainConfig, AppConfig or RequestOptionsStore on each
 * call, so a changed setting affects the next call.
 */
@file:JvmName("AppUiKt")

package app.ui.util

import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.URLSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base.AppConfig
import app.base.RequestOptionsStore
import app.channel.setup.ChannelListener
import app.channel.setup.ResultAcceptor
import app.util.StorageException
import app.common.setVisible
import app.common.WebLinkSpan
import app.common.WriteException
import app.connection.details.ConnectionOverviewScreen
import app.connection.details.ConnectionScreen
import app.connection.details.RequestResultFragment
import app.model2.Connection
import app.model2.JourneyTime
import app.model2.NotificationDetails
import app.model2.Product
import app.model2.progress.ProgressListener
import app.notification.subscription.PushRouteLoader
import app.profile.DefaultProfile
import app.profile.data.Profile
import app.profile.ProfileHolder
import app.profile.repository.AppProfileRepository
import app.storage.StorageManager
import de.talnolor.messaging.FcmExecutors
import de.talnolor.app.MainConfig
import de.talnolor.app.WebViewActivity
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.Location
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.encodeURLParameter
import io.ktor.http.hostWithPort
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.newCoroutineContext
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.res.TypedArray
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.booking.taxi.NoopClickListener
import app.booking.taxi.RequirementsCheckListener
import app.booking.viewmodel.ValidationError
import app.bottomnav.drawable.CLogoDrawable
import app.bottomnav.drawable.DefaultLogoDrawable
import app.core.ui.span.DirectionIconSpan as IconSpan
import app.ui.text.ClickableMovementMethod as ClickableLinkMovementMethod
import app.common.DurationStyle
import app.common.StopTimeConfig
import app.common.event.EventObserver
import app.common.event.FocusObserver
import app.common.event.NextEventObserver
import app.core.util.livedata.Resource
import app.common.event.SelectedObserver
import app.common.event.TagObserver
import app.model2.TripSegment
import app.model2.Vehicle
import app.profile.repository.CloudProfileRepository
import app.profile.repository.LocalProfileRepository
import app.profile.repository.ProfileDataSource
import app.profile.repository.ProfileRepository
import de.talnolor.booking.viewmodel.BookingViewModel
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.ui.view.StopTimeView
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import unnamed.BookingClickListener
import android.app.Activity
import android.content.res.Resources
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import de.talnolor.app.MainConfig.OnHistoryItemSelected
import de.talnolor.data.GeoPoint
import app.base.HomeLocationManager as OfflineModeManager
import app.base.ScreenStack
import app.base.permission.PermissionCheckObservable
import app.core.feedback.FeedbackLinkHandler
import app.model2.Money
import app.model2.StopPass as TripStop
import app.request.connection.ConnectionProduct
import app.core.model.request.connection.ConnectionRequestStore
import app.core.model.request.stationboard.StationBoardContext
import app.net.UrlBuilder
import app.net.hci.PushUtils
import app.push.ui.StringPair
import app.core.screen.BaseScreen
import app.core.screen.WebScreen
import app.storage.ConfigStore
import app.storage.KeyValueStore
import app.core.storage.NamedVariable
import app.util.AppUtils
import app.core.ticketing.ServiceFeature
import app.core.ticketing.lib.LibTicketingConnector
import app.core.request.MapRequest
import app.core.request.MapRequest.FilterDialog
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
import app.menu.xmlconfig.EventConfigParser
import app.model2.Trip2
import app.base.NetworkException
import app.search.support.RequestError
import app.search.support.RequestError.RequestErrorType
import app.search.support.RequestException
import java.math.RoundingMode
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable
import android.content.DialogInterface
import android.os.Build
import android.text.style.StyleSpan
import app.common.DialogRunnable
import app.compat.PlatformHelper
import app.compat.PlatformHelperApi24
import app.compat.PlatformHelperLegacy
import app.model2.Journey
import app.model2.RouteSet
import app.model2.messages.data.MessageData
import app.storage.StorageContext
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import java.io.File
import java.nio.charset.CharsetEncoder
import java.util.Collections
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import android.util.Base64
import android.util.Log
import app.data.LinkSource
import app.data.LinkTarget
import app.model2.ContentType as LinkType
import app.data.TariffProductLookup
import app.location.LocationService
import app.location.impl.DefaultLocationService
import app.notification.alarm.model.AlarmType
import app.platform.PlatformServices
import app.ticketing.TicketLibrary
import app.core.ticketing.ServiceFeature as TicketingFeature
import app.ticketing.eos.EosProductReceiver
import app.tracking.EosTrackingAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.talnolor.data.ExternalLink
import de.talnolor.data.Platform
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.ticketing.TicketEosConnector
import java.util.HashMap
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.encoding.Encoder
import android.content.SharedPreferences
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.view.children
import de.talnolor.data.TalnolorDataTypes.MessageStyleType
import de.talnolor.ui.view.ComplexButton
import app.model2.Leg
import app.model2.Notice
import app.model2.PushChannel
import app.push.ui.CheckBoxGroupListener
import app.storage.PreferenceStorage
import app.ui.text.ClickableMovementMethod
import java.io.Closeable
import java.nio.charset.CharacterCodingException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.math.pow
import kotlin.math.sqrt
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.HomeLocationManager as DarkModeManager
import app.core.util.DisplayMode
import app.model2.ContentType
import app.model2.NotificationDetailsExtended
import app.platform.PlatformSupport
import app.push.ui.CategoryCheckedListener
import de.talnolor.data.GeoRect
import java.text.Collator
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.text.method.LinkMovementMethod
import android.widget.Toast
import de.talnolor.app.MainConfig as HafasConfig
import app.search.support.SearchError
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.model2.Stop2
import app.profile.data.ProfileSerializer
import app.tariff.TariffActions
import app.tariff.TariffList
import app.tariff.config.TariffFilterSelection
import app.tariff.TariffBuilder.TariffSummary
import de.talnolor.tracking.data.TrackingParam
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import io.ktor.utils.io.ByteChannelSequentialBase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith
import android.appwidget.AppWidgetManager
import android.content.res.Configuration
import android.os.AsyncTask
import app.base.HomeLocationManager
import io.ktor.utils.io.core.internal.ChunkBuffer
import kotlinx.coroutines.launch
import android.content.Intent
import de.talnolor.data.TariffProductData
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.tariff.TariffUpdateTask
import app.base.config.ConfigCache as ServerInfoStore
import app.common.binding.TextObserver
import app.common.binding.VisibilityObserver
import app.core.data.ConnectionSection
import app.model2.Itinerary2
import app.model2.Money as Price
import app.core.data.JourneyStop as Stop
import app.model2.StopRange
import app.model2.RouteSet as StopSequence
import app.model2.TariffSource
import app.request.connection.ConnectionRequestFactory
import app.request.connection.ConnectionProduct as ConnectionRequestParams
import app.service.ServiceHandler
import app.tariff.EmbeddedTariffScreen
import app.tariff.TariffInfoBoxGroupScreen
import app.tariff.TariffInfoBoxGroupViewModel
import app.tariff.TariffLinkHandler
import app.tariff.TariffOverviewScreen
import app.tariff.TariffUpdateCallback
import app.booking.taxi.TaxiBookingFragment
import app.booking.taxi.TierBookingFragment
import app.ticketing.TicketLibraryConnector
import app.ticketing.web.TicketWebScreen as WebShopScreen
import app.core.screen.WebScreen as WebContentScreen
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Must be assigned before getDefaultProfile runs; because it is lateinit, an earlier read throws
 * UninitializedPropertyAccessException rather than yielding null.
 */
lateinit var cachedHolder: ProfileHolder

/**
 * Lateinit as well, so any read before assignment throws UninitializedPropertyAccessException.
 */
lateinit var profiles: AppProfileRepository

/**
 * Lateinit as well, so any read before assignment throws UninitializedPropertyAccessException.
 */
lateinit var storageManager: StorageManager

/**
 * Takes the connection's time, subtracts the first section's planned departure and adds the last
 * section's planned arrival, all converted by FcmExecutors.hciTimeToMinutes. Converted values of
 * 480, 480 and 570 give 570; a connection time ten units after the first departure (490, 480, 570)
 * gives 580. Both section reads go through getLimitedIndex, so the last index is clamped to the
 * sections that exist.
 */
fun computeOffset(c: Connection) =
    FcmExecutors.hciTimeToMinutes(c.getTime().hourMinuteValue) - getLimitedIndex(c, 0, true) +
        getLimitedIndex(c, c.getSectionCount() - 1, false)

/**
 * The planned departure (or arrival) of the section at [index], in minutes; the index is limited
 * to the sections there are.
 */
fun getLimitedIndex(c: Connection, index: Int, departure: Boolean): Int {
    // Clamping moves an out-of-range index to the first or last section; index 7 on a
    // three-section connection reads section 2. The range 0..count-1 must not be empty, so the
    // connection needs at least one section, or coerceIn throws IllegalArgumentException.
    val section = c.getSection(index.coerceIn(0, c.getSectionCount() - 1))
    return FcmExecutors.hciTimeToMinutes(
        if (departure) section.departureStop.getDepartureTime() else section.arrivalStop.getArrivalTime())
}

/**
 * Kotlin's % keeps the sign of the dividend, so -3 % 5 is -3; adding the divisor turns it into 2.
 * For a positive divisor the result therefore lies in 0 until divisor. A divisor of zero throws
 * ArithmeticException from the % operator.
 */
fun positiveMod(value: Int, divisor: Int): Int {
    val mod = value % divisor
    return if (mod < 0) mod + divisor else mod
}

/**
 * Returns the number closest to alignTo, on the side the sign of step selects, that has the same
 * remainder modulo step as value; a value already at or past alignTo on that side just returns
 * alignTo. With a positive step the result lies in (alignTo - step, alignTo]: value 7, alignTo 20,
 * step 5 gives positiveMod(0 - 2, 5) = 3 and the result 17, which shares the remainder 2 with 7.
 */
fun alignToStep(value: Int, alignTo: Int, step: Int): Int {
    return if (step > 0) {
        if (value >= alignTo) alignTo
        else alignTo - positiveMod(
            positiveMod(alignTo, step) - positiveMod(value, step),
            step
        )
    } else if (step < 0) {
        // With a negative step the side flips and the result lies in [alignTo, alignTo - step):
        // value 30, alignTo 12, step -5 gives positiveMod(0 - 2, 5) = 3 and the result 15, which
        // shares the remainder 0 with 30.
        if (value <= alignTo) alignTo
        else alignTo + positiveMod(
            positiveMod(value, -step) - positiveMod(alignTo, -step),
            -step
        )
    } else {
        // A zero step has no direction and would make positiveMod divide by zero, so it is
        // rejected before any arithmetic.
        throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Three paths lead to the acceptor. With the SOT alternatives switch on, details that still need
 * their route go through PushRouteLoader, whose ChannelListener carries the acceptor and details;
 * other details build the request at once from their stored connection through startRequest. With
 * the switch off, fillRequestDetails builds a request without a connection.
 */
fun process(context: Context, details: NotificationDetails, acceptor: ResultAcceptor) {
    if (MainConfig.instance.isPushAlternativesUseSot) {
        if (details.needsRouteLoading()) {
            PushRouteLoader(context, details).start(
                ChannelListener(
                    acceptor,
                    details
                )
            )
        } else {
            startRequest(details, details.getConnection(), acceptor)
        }
    } else {
        details.fillRequestDetails(acceptor)
    }
}

/**
 * With the unified planner option the connection screen loses its header, and a
 * ConnectionOverviewScreen wrapping it becomes the second part of the RequestResultFragment.
 * Otherwise the same ConnectionScreen fills both parts. The header view can be null at this point,
 * hence the safe call.
 */
fun createResultScreen(details: NotificationDetails?): RequestResultFragment {
    val screen = ConnectionScreen(null, false)
    if (RequestOptionsStore.instance.getBoolean("USE_UNIFIED_PLANNER", false)) {
        screen.headerHidden = true
        val view = screen.headerView
        view?.visibility = View.GONE
        val overview = ConnectionOverviewScreen(screen)
        return RequestResultFragment(screen, overview)
    }
    return RequestResultFragment(screen, screen)
}

/**
 * Currently effectively acts as a describing wrapper
 *
 * @return [coroutineScope]
 */
suspend fun <R> withCoroutineScope(block: suspend CoroutineScope.() -> R): R =
    coroutineScope(block)

/**
 * Turns HTML into text whose links either open in the web view or use [WebLinkSpan].
 */
fun fromHtmlWithLinks(context: Context?, text: String, openInWebView: Boolean): SpannableString {
    // The parsed spans are copied onto a fresh SpannableString so that link spans can be swapped
    // one by one; the text is the same character for character, so the span ranges taken from the
    // parsed text still line up.
    val spanned = Html.fromHtml(text)
    // Asking for Any returns every span kind, so styling such as bold or italic survives the copy
    // along with the links.
    val spans = spanned.getSpans(0, spanned.length, Any::class.java)
    val string = SpannableString(spanned.toString())
    for (span in spans) {
        val newSpan = if (span is URLSpan) {
            val uri = Uri.parse(span.url)
            // A link that WebViewActivity recognises as a web view link is unwrapped: its "url"
            // query parameter becomes the target of a plain URLSpan. Every other link, and every
            // link when openInWebView is false, becomes a WebLinkSpan on the full URI.
            if (openInWebView && WebViewActivity.isWebViewLink(context, uri)) URLSpan(uri.getQueryParameter("url"))
            else WebLinkSpan(uri.toString())
        } else {
            span
        }
        string.setSpan(newSpan, spanned.getSpanStart(span), spanned.getSpanEnd(span), 0)
    }
    return string
}

/**
 * Trims after cutting, so the result can be shorter than end - start; the bounds are checked by
 * substring, which throws for an invalid range.
 */
fun substringTrimmed(s: String, start: Int, end: Int): String = s.substring(start, end).trim()

fun filterProducts(location: Location, productMask: Int): List<Product> =
    filterProducts(location, productMask, false)

/**
 * A product passes when every bit of its class is contained in the mask: class 4 with mask 6
 * passes because 4 and 6 is 4, while class 5 with mask 6 fails because 5 and 6 is 4. A class of 0
 * passes any mask. With withIconOnly, products whose icon name is empty are dropped as well; the
 * order of getProducts is kept.
 */
fun filterProducts(location: Location, productMask: Int, withIconOnly: Boolean): List<Product> {
    val list = ArrayList<Product>()
    for (product in location.getProducts()) {
        if ((product.getProductClass() and productMask) == product.getProductClass() &&
            (!withIconOnly || !TextUtils.isEmpty(product.getIcon().getName()))
        ) {
            list.add(product)
        }
    }
    return list
}

fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * Copies in DEFAULT_BUFFER_SIZE chunks and returns the byte count; neither stream is closed here.
 */
@Throws(StorageException::class, WriteException::class)
fun InputStream.copyTo(
    out: OutputStream,
    report: ProgressListener?,
    sum: Int,
): Long {
    // Progress goes out in steps of a fiftieth of sum: for sum 1000 the step is 20, and reports
    // follow once the copied total passes 20, 40, 60 and so on. A sum of 0 or less sets -1, which
    // turns reporting off. A sum from 1 to 49 gives a step of 0, so each read reports 0 until the
    // final report of sum.
    val progressPerMillis = if (sum > 0) sum / 50 else -1
    var progress = progressPerMillis
    var bytesCopied: Long = 0
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (true) {
        // Read failures become StorageException and write failures WriteException, so a caller can
        // tell a failing source from a failing target.
        val bytes = try {
            read(buffer)
        } catch (e: IOException) {
            throw StorageException(e)
        }
        if (bytes == -1) {
            // At the end of the stream the full sum is reported once, so a listener ends at the
            // total even when the last threshold was never crossed.
            if (report != null && progress != -1) report.reportProgress(sum.toLong())
            return bytesCopied
        }
        try {
            out.write(buffer, 0, bytes)
        } catch (cause: IOException) {
            throw WriteException(cause)
        }

        bytesCopied += bytes
        // At most one report per read: a read that crosses several thresholds reports the current
        // threshold and advances it by a single step, and later reads catch up. The value reported
        // is the threshold, not the exact byte count.
        if (report != null && progress != -1 && bytesCopied > progress) {
            report.reportProgress(progress.toLong())
            progress += progressPerMillis
        }
    }
}

/**
 * Copies without a listener; the sum of -1 keeps every progress report switched off.
 */
@Throws(StorageException::class, WriteException::class)
fun InputStream.copyTo(out: OutputStream) = copyTo(out, null, -1)

/**
 * Wraps the profile data of the cached holder; cachedHolder must be assigned before the first
 * call.
 */
fun getDefaultProfile(): Profile = DefaultProfile(cachedHolder.profileData)

fun Cursor.getBooleanColumn(field: String, default: Boolean): Boolean {
    val columnIndex = getColumnIndex(field)
    // A missing column gives the default; a present column is true for any non-zero integer, so 2
    // counts as true as well as 1.
    return (if (columnIndex != -1) getInt(columnIndex) else if (default) 1 else 0) != 0
}

/**
 * Reads numbered key and URL pairs from index 0 upward and stops at the first index whose key or
 * URL is missing or empty; with pairs 0, 1 and 3 configured, pair 3 is never read. A repeated key
 * keeps the later URL. openExternalLink casts the result to HashMap, so the concrete type must
 * stay a HashMap.
 */
fun getTicketingWebProviders(): Map<String, String> {
    val config = MainConfig.instance
    val map = HashMap<String, String>()
    var index = 0
    var key = config.getString("TICKETING_WEB_PROVIDER_KEY_0")
    var url = config.getString("TICKETING_WEB_PROVIDER_URL_0")
    while (!key.isNullOrEmpty() && !url.isNullOrEmpty()) {
        map[key] = url
        index++
        key = config.getString("TICKETING_WEB_PROVIDER_KEY_$index")
        url = config.getString("TICKETING_WEB_PROVIDER_URL_$index")
    }
    return map
}

/** With no web ticketing provider configured, links of every provider are allowed. */
fun areAllTariffProvidersAllowed(): Boolean = getTicketingWebProviders().isEmpty()

/**
 * Dotted unless the switch is set to false; it defaults to true.
 */
fun getWalkLineStyle(): LineStyle =
    if (AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true)) LineStyle.DOTTED else LineStyle.SOLID

/**
 * The switches are checked in order. With REQUEST_NOW_SETS_NOW_MODE, true by default, the time
 * passes through unchanged and the other switches are not read. Next, ACTION_RESET_SEARCHTIME
 * replaces any time, null included, with a new JourneyTime. Last, ACTION_RESET_SEARCHTIME_IF_PAST
 * replaces only a non-null time whose millis lie before now.
 */
fun applySearchTimeReset(time: JourneyTime?): JourneyTime? {
    if (AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
        return time
    }
    if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME", false)) {
        return JourneyTime()
    }
    if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
        val now = JourneyTime()
        if (time != null && now.getMillis() > time.getMillis()) {
            return now
        }
    }
    return time
}

/**
 * Reading system properties can be forbidden by a security manager; that case is treated like an
 * unset property.
 */
fun getSystemProperty(key: String): String? = try {
    System.getProperty(key)
} catch (e: SecurityException) {
    null
}

/**
 * Delegates to getLongProperty with the bounds widened to Long; since the limits come from Int
 * values, a value that passes the range check fits into Int for toInt.
 */
fun getIntProperty(
    key: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
): Int = getLongProperty(key, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

fun getLongProperty(
    key: String,
    defaultValue: Long,
    minValue: Long = 1L,
    maxValue: Long = Long.MAX_VALUE
): Long {
    val propertyString = getSystemProperty(key)
    // An unset property returns defaultValue without a range check. A set one must parse as Long
    // and lie in minValue..maxValue, otherwise IllegalStateException names the key and the value;
    // with the default minimum of 1, the text "0" fails.
    return if (propertyString == null) {
        defaultValue
    } else run cs@{
        val parsedValue = propertyString.toLongOrNull()
        if (parsedValue == null) {
            throw IllegalStateException("System property '$key' has unrecognized value '$propertyString'")
        } else if (minValue > parsedValue || maxValue < parsedValue) {
            throw IllegalStateException("System property '$key' should be in range $minValue..$maxValue, but is '$parsedValue'")
        } else {
            return@cs parsedValue
        }
    }
}

/**
 * Either source changing recomputes the result from the current values of both, and a value is set
 * only while both are non-null, so observers see nothing until each source has a value. As with
 * any MediatorLiveData, the sources are observed only while the result has an active observer.
 */
fun <T1, T2, R> combineLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    map: (T1, T2) -> R
): LiveData<R> {
    val mediatorLiveData = MediatorLiveData<R>()
    mediatorLiveData.addSource(source1) {
        val value1 = source1.value
        val value2 = source2.value
        if (value1 != null && value2 != null) mediatorLiveData.value = map(value1, value2)
    }
    mediatorLiveData.addSource(source2) {
        val value1 = source1.value
        val value2 = source2.value
        if (value1 != null && value2 != null) mediatorLiveData.value = map(value1, value2)
    }
    return mediatorLiveData
}


/**
 * Observes a [LiveData] source and sets [View.isEnabled] to its value.
 *
 * @param[owner] Lifecycle owner
 * @param[liveData] Source updating the enabled state
 */
fun View.bindEnabled(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) { isEnabled = it }
}

/**
 * Observes a [LiveData] source and disables the view while its value is true.
 *
 * @param[owner] Lifecycle owner
 * @param[liveData] Source updating the disabled state
 */
fun View.bindDisabled(owner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(owner) { isEnabled = !it }
}

fun ImageView.bindDrawable(owner: LifecycleOwner, liveData: LiveData<Drawable>) {
    // A null value passes through and clears the image.
    liveData.observe(owner) { setImageDrawable(it) }
}

fun CompoundButton.bindCompoundButton(
    owner: LifecycleOwner,
    liveData: MutableLiveData<Boolean>
) {
    // Two-way binding: the LiveData drives the checked state and user changes flow back.
    // CompoundButton notifies its listener only when the state really changes, so writing back the
    // same value ends the round trip instead of looping.
    liveData.observe(owner) { isChecked = it }
    setOnCheckedChangeListener { _, isChecked ->
        liveData.value = isChecked
    }
}

/**
 * Synchronize a [LiveData] with the contents of a [EditText].
 *
 * @param[owner] Lifecycle [LifecycleOwner]
 * @param[liveData] [LiveData] for retrieving and storing data of the [EditText]
 */
fun EditText.bindEditText(
    owner: LifecycleOwner,
    liveData: MutableLiveData<String>
) {
    // Setting the text only when it differs keeps the observer and the watcher below from feeding
    // each other and stops the cursor from jumping while the user types.
    liveData.observe(owner) {
        if (text.toString() != it) setText(it)
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Every edit is written back, including the setText done by the observer above; the
            // equality check there ends that cycle.
            liveData.value = s?.toString()
        }
    })
}

/**
 * The name "C" selects a dedicated drawable; any other name is looked up as a drawable resource in
 * the app package, and an unknown name or a null falls back to DefaultLogoDrawable.
 */
fun resolveDrawable(context: Context, logo: String?): Drawable? =
    if (logo == "C") {
        CLogoDrawable(context)
    } else if (logo != null) {
        val identifier = context.resources.getIdentifier(logo, "drawable", context.packageName)
        if (identifier > 0) context.getDrawable(identifier) else DefaultLogoDrawable(context)
    } else {
        DefaultLogoDrawable(context)
    }

@JvmField
var profileStorage: ProfileRepository? = null
/**
 * Built on first use and cached in profileStorage, so CLOUD_PROFILES_ENABLED is read once; a later
 * config change takes effect only if profileStorage is reset to null.
 */
fun getProfileStorage(): ProfileRepository {
    if (profileStorage == null) {
        profileStorage = if (MainConfig.instance.booleanOf("CLOUD_PROFILES_ENABLED", false)) {
            CloudProfileRepository()
        } else {
            LocalProfileRepository(ProfileDataSource())
        }
    }
    return profileStorage!!
}

/**
 * Returns null for a null or empty direction. Otherwise the arrow string is appended with an
 * IconSpan over it, so the arrow text is drawn as the to or from icon; showTo selects both the
 * string and the icon.
 */
fun buildDirectionText(context: Context, direction: String?, showTo: Boolean): CharSequence? {
    if (!direction.isNullOrEmpty()) {
        val sb = SpannableStringBuilder()
        val iconText = context.getString(
                if (showTo) R.string.haf_arrow_right else R.string.haf_arrow_left)
        sb.append(iconText, if (showTo) IconSpan(context, R.drawable.haf_ic_direction_to) else IconSpan(context, R.drawable.haf_ic_direction_from), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A non-breaking space keeps the icon on the same line as the first word of the direction.
        sb.append("\u00A0")
        sb.append(direction)
        return sb
    }
    return null
}

/**
 * Looks up the string resource by name first; when the name is null or unknown, fallbackId is used
 * unless it is -1, which means no fallback and gives null. The elvis operator joins the two
 * lookups.
 */
fun resolveString(c: Context, resName: String?, fallbackId: Int): String? {
    val resources = c.resources
    return if (resName != null) {
        val resId = resources.getIdentifier(resName, "string", c.packageName)
        if (resId != 0) {
            resources.getString(resId)
        } else {
            null
        }
    } else {
        null
    } ?: if (fallbackId != -1) {
        resources.getString(fallbackId)
    } else {
        null
    }
}

/**
 * Products return their name; vehicles get a template chosen by which of duration and distance are
 * known; any other segment kind gives an empty string.
 */
fun getChangeDescription(context: Context, segment: TripSegment): String {
    if (segment is Product) {
        return segment.name
    } else if (segment is Vehicle) {
        val type = segment.type
        // When deviation sections are taken from attributes, a deviation gets its fixed text
        // instead of a duration template.
        if (MainConfig.instance.getIsDeviationSectionFromAttributes() && type == IVGisType.DEVIATION) {
            return context.getString(R.string.haf_deviation)
        }

        val minutes = segment.minutes
        val distance = segment.distance

        // A minute value of -1 means unknown and leaves the duration empty; the distance is
        // dropped when negative and for check-in and check-out sections.
        val duration = if (minutes != -1) formatDuration(context, minutes, DurationStyle.LONG) else ""
        val length = if (distance >= 0 && segment.type != IVGisType.CHECKIN && segment.type != IVGisType.CHECKOUT) formatDistance(context, distance) else ""
        val format = MainConfig.instance.options.getStringOptionOrDefault("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE")

        // The format names the preferred parts, and a missing part downgrades the template. Under
        // the default DURATION_DISTANCE, 5 minutes with 400 m uses duration_distance, 5 minutes
        // without a distance uses duration, and neither uses none. DISTANCE still falls back to
        // the duration when no distance exists, while DURATION never shows a distance.
        val resId: Int = when (format) {
            "DURATION" -> if (duration.isEmpty()) {
                R.string.haf_change_format_none
            } else {
                R.string.haf_change_format_duration
            }
            "DISTANCE" -> if (length.isEmpty()) {
                if (duration.isEmpty()) {
                    R.string.haf_change_format_none
                } else {
                    R.string.haf_change_format_duration
                }
            } else {
                R.string.haf_change_format_distance
            }
            // "DURATION_DISTANCE" and any unknown format
            else -> if (length.isEmpty()) {
                if (duration.isEmpty()) {
                    R.string.haf_change_format_none
                } else {
                    R.string.haf_change_format_duration
                }
            } else if (duration.isEmpty()) {
                R.string.haf_change_format_distance
            } else {
                R.string.haf_change_format_duration_distance
            }
        }
        // Every template receives the same three arguments, label, duration and length, so
        // templates that show fewer parts simply leave some arguments unused.
        return context.getString(resId, getTransportLabel(context, segment), duration, length)
    } else {
        return ""
    }
}

fun getTransportLabel(context: Context, segment: TripSegment): String {
    // A name on the segment wins over any generated label.
    segment.name?.let {
        return it
    } ?: if (segment is Vehicle) {
        // matched by the ordinal of the IVGisType
        return when (segment.type.ordinal) {
            // These ordinals follow the declaration order of IVGisType, so reordering that enum
            // changes the labels; unmatched ordinals get the driving route text.
            0, 1 -> context.getString(R.string.haf_walk)
            2 -> context.getString(R.string.haf_transfer)
            3 -> context.getString(R.string.haf_bike)
            8 -> context.getString(R.string.haf_teletaxi)
            10 -> context.getString(R.string.haf_checkin)
            11 -> context.getString(R.string.haf_checkout)
            else -> context.getString(R.string.haf_driving_route)
        }
    } else {
        return ""
    }
}

fun simpleNameOf(obj: Any):String{
    return obj.javaClass.simpleName
}

/**
 * The difference is taken between the minute values of the two times; zero or less gives the
 * "soon" text. The footer variant uses the short strings and the normal duration style, the other
 * variant the long style.
 */
fun getRelationAvailableText(context: Context, from: JourneyTime, to: JourneyTime, isFooter: Boolean): String {
    val res = context.resources
    val diff = to.minutes - from.minutes

    return if (diff > 0) {
        val txtTemplate = if (isFooter) R.string.haf_p2w_relation_available_in_short else R.string.haf_p2w_relation_available_in
        val style = if (isFooter) DurationStyle.NORMAL else DurationStyle.LONG
        res.getString(txtTemplate, formatDuration(context, diff.toInt(), style))
    } else {
        res.getString(if (isFooter) R.string.haf_p2w_relation_available_soon_short else R.string.haf_p2w_relation_available_soon)
    }
}

fun getCurrentPositionLocation(context: Context): Location {
    return Location().apply {
        name = context.getString(R.string.haf_current_position)
        type = 98
    }
}

/**
 * The positive wording appears only in POSITIVE info mode; any other mode gets the negative text.
 */
fun getSubscriptionSubtitle(context: Context, dateText: String): String {
    val textResId: Int = if (MainConfig.instance.consectionSubscriptionInfoMode == MainConfig.SubscriptionInfoMode.POSITIVE) R.string.haf_connection_subscription_sub else R.string.haf_connection_subscription_sub_negative
    return context.resources.getString(textResId, dateText)
}

@Synchronized
fun readStopTimeConfig(context: Context, attrs: TypedArray): StopTimeConfig {
    val config = StopTimeConfig(context)

    config.cancelIcon = R.drawable.haf_ic_rt_cancel
    config.delayIcon = R.drawable.haf_rt_stboard

    config.showDelay = attrs.getBoolean(R.styleable.StopTimeView_hafShowDelay, true)
    config.showCancelation = attrs.getBoolean(R.styleable.StopTimeView_showCancelation, true)

    config.delayTextStyle = attrs.getResourceId(R.styleable.StopTimeView_delayTextStyle, 0)
    config.timeTextStyle = attrs.getResourceId(R.styleable.StopTimeView_timeTextStyle, 0)

    // -1 stands for an unset maximum icon size.
    config.iconMaxSize = attrs.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize, -1)

    val pos = attrs.getInteger(R.styleable.StopTimeView_delayPosition, 0)
    // An unknown delayPosition id fails at once with IllegalArgumentException instead of picking a
    // layout silently.
    val delayPosition = StopTimeView.DelayPosition.values().find { it -> it.id == pos }
            ?: throw IllegalArgumentException("Invalid DelayPosition! ID was $pos")
    val tfFormat = MainConfig.instance.delayedTimeFormat

    // The delay goes on the same line when SAME_LINE is requested outright, or in AUTO mode when
    // 12-hour time is shown and delayed times are not in SCHEDULED_REAL format.
    val useSameLine = delayPosition == StopTimeView.DelayPosition.SAME_LINE || (delayPosition == StopTimeView.DelayPosition.AUTO && (MainConfig.instance.is12HoursTime && tfFormat !== MainConfig.DelayedTimeFormat.SCHEDULED_REAL))
    config.delayOnSameLine = useSameLine

    return config
}

/**
 * Splits at each single character found in delimiters and keeps empty fields: "a,,b" with ","
 * gives ["a", "", "b"], and a trailing delimiter gives a trailing empty field. A null or empty
 * input yields one empty string, not an empty array.
 */
fun splitString(str: String?, delimiters: String): Array<String> {
    if (str.isNullOrEmpty()) {
        return arrayOf("")
    }

    val ret = mutableListOf<String>()

    var start = 0
    str.forEachIndexed { index, char ->
        if (delimiters.indexOf(char) != -1) {
            ret.add(str.substring(start, index))
            start = index + 1
        }
    }

    // The part after the last delimiter is always added, which is where the trailing empty field
    // comes from.
    ret.add(str.substring(start, str.length))

    return ret.toTypedArray()
}

// region LiveData extensions
fun <T> LiveData<Resource<T>>.observeEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    observe(lifecycleOwner, EventObserver(scope, observer))
}

fun <T> LiveData<Resource<T>>.observeNextEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    // Consuming the stored value before observing means the observer only gets events set after
    // this call, not the one already held.
    value?.consume(scope)
    observe(lifecycleOwner, NextEventObserver(this, scope, observer))
}
// endregion

@SuppressLint("InflateParams")
fun displayBookingError(context: Context, bookingViewModel: BookingViewModel): AlertDialog? {
    // The Ref holder lets the click listeners created below reach the dialog, which only exists
    // once builder.create runs at the end.
    val dialog = Ref.ObjectRef<AlertDialog>()
    dialog.element = null

    val builder = AlertDialog.Builder(context)
    // Consuming with the empty scope means a second call for the same error finds nothing and
    // returns null.
    val error = bookingViewModel.bookingError.value?.consume("")

    // nothing to display
    if (error == null) {
        return null
    }

    val view = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_booking_error_dialog, null, false)
    view.findViewById<TextView>(de.talnolor.android.R.id.text_booking_error_message)!!.text = error.message

    val layoutRequirements = view.findViewById<LinearLayout>(de.talnolor.android.R.id.container_booking_error_requirements)!!
    val btnClose = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_dismiss)!!
    btnClose.text = error.dismissText
    // Each BookingClickListener receives a different index from 0 to 3 along with the error, the
    // dialog holder, the builder and the view model.
    btnClose.setOnClickListener(BookingClickListener(0, error, context, dialog, builder, bookingViewModel))

    val btnProfile = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_profile)
    val btnRetry = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_retry)

    val btnVerify = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_verify)
    val btnRequirement = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_continue)

    builder.setView(view)

    // A MISSING_PROFILE_DATA error reveals the profile and retry buttons; both are optional in the
    // layout and skipped when absent.
    if (error.validationError == ValidationError.MISSING_PROFILE_DATA) {
        if (btnProfile != null) {
            btnProfile.text = error.profileText
            btnProfile.setVisible(true)
            btnProfile.setOnClickListener(BookingClickListener(1, error, context, dialog, builder, bookingViewModel))
        }

        if (btnRetry != null) {
            btnRetry.text = error.actionText
            btnRetry.setVisible(true)
            btnRetry.setOnClickListener(BookingClickListener(2, error, context, dialog, builder, bookingViewModel))
        }
    }

    // The verify button is shown but disabled, with a click listener that does nothing.
    if (error.validationError == ValidationError.MISSING_VALIDATION && btnVerify != null) {
        btnVerify.text = error.verifyText
        btnVerify.setVisible(true)

        btnVerify.setOnClickListener(NoopClickListener.INSTANCE)
        btnVerify.isEnabled = false
    }

    // Terms and conditions errors show a disabled continue button and one checkbox per
    // requirement; each RequirementsCheckListener receives the button and the container, so any
    // enabling happens there.
    if (error.validationError == ValidationError.MISSING_TERMS_CONDITIONS) {
        if (btnRequirement != null) {
            btnRequirement.text = error.actionText
            btnRequirement.setVisible(true)
            btnRequirement.isEnabled = false

            btnRequirement.setOnClickListener(BookingClickListener(3, error, context, dialog, builder, bookingViewModel))
        }

        for (requirement in error.requirements) {
            val requirementView = CheckBox(context)
            requirementView.text = requirement
            requirementView.setOnCheckedChangeListener(
                    RequirementsCheckListener(requirement, layoutRequirements, btnRequirement, context, dialog, builder, bookingViewModel))
            // The link movement method lets links inside a requirement's text be tapped.
            requirementView.movementMethod = ClickableLinkMovementMethod.getInstance()
            layoutRequirements.addView(requirementView)
        }
    }

    // Assigned before returning so that the listeners, which read the Ref later, find the dialog.
    dialog.element = builder.create()

    return dialog.element
}

// region View binding extensions
fun ErasableEditText.bindErasableEditText(owner: LifecycleOwner, liveData: MutableLiveData<String>) = editText.bindEditText(owner, liveData)

fun View.bindTag(owner: LifecycleOwner, liveData: LiveData<Pair<Int, Any>>) = liveData.observe(owner, TagObserver(this))

fun View.bindFocussed(owner: LifecycleOwner, liveData: LiveData<Boolean>) = liveData.observe(owner, FocusObserver(this))

fun View.bindSelected(owner: LifecycleOwner, liveData: LiveData<Boolean>) = liveData.observe(owner, SelectedObserver(this))
// endregion

@JvmField
var configHolder: ConfigStore? = null

/**
 * Recolours the action and message texts of the Material snackbar. The first child of the snackbar
 * view is cast to SnackbarContentLayout, so a different layout fails with ClassCastException.
 */
fun View.createSnackbar(text: CharSequence, duration: Int): Snackbar {
    val snackbar = Snackbar.make(this, text, duration)
    val actionColor = snackbar.context.getColor(de.talnolor.common.R.color.haf_text_snackbar_action)
    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(actionColor)
    val textColor = snackbar.context.getColor(de.talnolor.common.R.color.haf_text_snackbar)
    (snackbar.view.findViewById<View>(de.talnolor.common.R.id.snackbar_text) as TextView).setTextColor(textColor)
    return snackbar
}

fun formatPrice(context: Context, amountInCents: Int, currencyCode: String?): String {
    // Amounts are in hundredths: 1250 becomes 12.50 with the default locale's separators, at least
    // two fraction digits. A negative amount formats as an empty string, so only the currency part
    // remains.
    val format: NumberFormat = NumberFormat.getInstance()
    format.minimumFractionDigits = 2
    val amount = if (amountInCents >= 0) format.format((amountInCents.toFloat() / 100 )) else ""
    // a missing currency code or currency resource falls back to the plain amount below
    try {
        // The resource name is haf_currency_ plus the upper-cased code, so "eur" looks up
        // haf_currency_EUR with the amount as its argument. A null code throws
        // NullPointerException here, which the catch below swallows.
        val resName = "haf_currency_${currencyCode!!.uppercase(Locale.ROOT)}"
        val resId = context.resources.getIdentifier(resName, "string", context.packageName)
        if (resId != 0) {
            return context.resources.getString(resId, amount)
        }
    } catch (e: Throwable) {}
    // Without a currency resource the result is the amount, a space and the code, such as "12.50
    // EUR", or the bare amount when the code is null.
    return amount + (currencyCode?.let { " $it" } ?: "")
}

@SuppressLint("StringFormatInvalid")
fun buildLiabilityNote(context: Context): Spanned {
    var fullText = ""
    var noteText = ""
    val resources = context.resources
    val noteResId: Int = de.talnolor.common.R.string.haf_note_without_liability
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
    if (fullText.isNotEmpty()) {
        noteText = resources.getString(de.talnolor.common.R.string.haf_note_head_format, resources.getString(de.talnolor.common.R.string.haf_note_head))
            .plus(fullText)
    }
    return Html.fromHtml(noteText)
}

fun <T> MutableLiveData<app.core.util.livedata.Resource<T>>.postEvent(value: T) {
    // postValue may be called from any thread; delivery happens later on the main thread, and of
    // several posts before delivery only the last arrives.
    postValue(app.core.util.livedata.Resource<T>(value))
}

/**
 * Two or more elements are copied into a new ArrayList; a single element gives an immutable list
 * and an empty array the shared empty list.
 */
fun <T> Array<T>.toList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> ArrayList<T>(asList())
    }
}

/**
 * Uses the app-wide history selection setting as the fill option.
 */
fun applyDefaultOptions(value: ScreenStack, h: ConnectionProduct?) { applyRequestOptions(value, h, AppConfig.instance2.onHistoryItemSelected) }

fun createImprintPage(context: Context): BaseScreen? {
    val screenTitle = context.getString(de.talnolor.common.R.string.haf_nav_title_imprint)
    // The URL_INFO setting is resolved through UrlBuilder before the version and year parameters
    // are appended to it.
    val urlUri = Uri.parse(UrlBuilder.resolveUrl(context, AppConfig.instance2.properties.getString("URL_INFO", "")))
    val resultUriBuilder = urlUri.buildUpon()
    // Each of these config values is the name of a query parameter. For example, URL_INFO_VERNO
    // set to "v" appends "v=<version number>". Parameters are added only when their config key
    // exists.
    if (AppConfig.instance2.properties.containsKey("URL_INFO_VEROUTPUT")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.properties.getString("URL_INFO_VEROUTPUT", ""), AppUtils.getVersionString(true))
    }
    if (AppConfig.instance2.properties.containsKey("URL_INFO_VERNO")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.properties.getString("URL_INFO_VERNO", ""), AppUtils.getVersionNumber().toString())
    }
    if (AppConfig.instance2.properties.containsKey("URL_INFO_YEAR")) {
        resultUriBuilder.appendQueryParameter(AppConfig.instance2.properties.getString("URL_INFO_YEAR", ""), AppUtils.getBuildYear())
    }
    val webScreen = WebScreen(resultUriBuilder.build().toString(), screenTitle, false)
    webScreen.keepOpen = true
    webScreen.sourceName = "db-service"
    // The feedback link, which may be unset, is registered in the screen's action table together
    // with FeedbackLinkHandler.
    val feedbackLink: String? = AppConfig.instance2.properties.getString("URL_SETTINGS_FEEDBACK_LINK", null)
    val feedbackLinkHandler = FeedbackLinkHandler(context)
    if (webScreen.actions == null) {
        webScreen.actions = Hashtable()
    }
    webScreen.actions.put(feedbackLink, feedbackLinkHandler)
    if (PushUtils.getLicensesText(context).length >= 0) {
        // The licence link defaults to the inter-app scheme followed by "://licensetext"; its
        // handler shows the licence info and returns true.
        val licenseLink: String = AppConfig.instance2.properties.getString("URL_INFO_LICENSE",  context.getString(de.talnolor.style.R.string.haf_interapp_intent_filter_scheme) + "://licensetext")
        if (webScreen.actions == null) {
            webScreen.actions = Hashtable()
        }
        webScreen.actions.put(licenseLink, WebScreen.LinkHandler { _, _ -> PushUtils.showLicenseInfo(context); true })
    }
    return webScreen
}

fun formatCurrencyPrice(context: Context, money: Money?): String = money?.let{ formatPrice(context, money.cents, money.currency) } ?: ""

fun Vehicle.getStartPoint(i : Int) : GeoPoint? {
    // route point at the route index of the given stop, null without route or index
    val startPoint: GeoPoint? = getRoutePath()?.let { routePath ->
        val points: Vector<GeoPoint> = routePath.getPoints()
        val stops: Vector<TripStop>? = getStops()
        // A missing stop list or stop gives -1, and getOrNull turns that, or any index past the
        // end of the points, into null.
        val stopIndex = stops?.get(i)?.getSequence() ?: -1
        points.getOrNull(stopIndex)
    }
    return startPoint
}

/**
 * Returning Nothing lets callers use the call where an expression is expected.
 */
fun throwPrematureEnd(bytesExpected: Int): Nothing { throw EOFException("Premature end of stream: expected $bytesExpected bytes") }

/**
 * ASCII capitals move to lowercase by adding 32; other ASCII characters stay as they are, and
 * anything above 0x7f goes through Character.toLowerCase.
 */
fun Char.toLowerAscii(): Char {
    var i = code
    if (i in 'A'.code..'Z'.code) {
        i += 'a'.code - 'A'.code
    } else if (i < 0 || i > 0x7f) {  // non-ASCII characters
        i = Character.toLowerCase(i.toChar()).toInt()
    }
    return i.toChar()
}

/**
 * Unless the fill option is SEARCH, h takes over the products and sort order of the current
 * request, so h must not be null in that case.
 */
fun applyRequestOptions(b: ScreenStack, h: ConnectionProduct?, fillOption: OnHistoryItemSelected) {
    var h = h
    if (fillOption != OnHistoryItemSelected.SEARCH) {
        val filter = ConnectionRequestStore.getCurrent()
        h!!.setProducts(filter.products, false)
        h.sortOrder = filter.sortOrder
    }
    // This flag follows the app setting, not the fillOption parameter.
    val fillProductAndSort = AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.FILL
    val isOfflineMode = OfflineModeManager.getInstance().isOfflineMode()

    val startScreen: BaseScreen? = b.getScreenView(true)
    // When history must not store request options and the screen on top is a MapRequest, the
    // current request keeps its own values and only takes departure, arrival and options from h.
    if (!MainConfig.instance.getBoolean("HISTORY_STORE_REQUEST_OPTIONS", true) && startScreen is MapRequest) {
        val copy = ConnectionRequestStore.getCurrent()
        copy.departureOption = h!!.departureOption
        copy.arrivalOption = h.arrivalOption
        copy.options = HashMap(h.options)
        h = copy
    }
    // h becomes the current request before the filter is applied, so the filter works on the new
    // state.
    ConnectionRequestStore.setCurrent(h)
    val filter: FilterDialog = MapRequest.FilterDialog()
    filter.showFillOptions = fillProductAndSort
    filter.offlineMode = isOfflineMode
    // A MapRequest on top applies the filter itself; otherwise the filter is applied to the screen
    // stack.
    if (startScreen is MapRequest) startScreen.applyFilter(filter) else filter.applyTo(b, false)
}

/**
 * Non-blocking version of [Thread.sleep].
 */
suspend fun delay(millis: Long) {
    // Zero or negative durations return at once without suspending.
    if (millis <= 0L) {
        return // don't delay
    }
    return kotlinx.coroutines.delay(millis)
}

fun getNamedVariable(name: String): KeyValueStore {
    // configHolder must be set before this call, or a NullPointerException is thrown.
    val holder = configHolder ?: throw NullPointerException()
    return NamedVariable(holder.storage, name)
}

/**
 * A negative value means no time: arrivals show the placeholder string, departures show nothing.
 * Other values are wrapped as JourneyTime(0, value) and formatted by formatTime.
 */
fun formatStopTime(context: Context, JourneySeconds: Int, bIsArrival: Boolean): String = if(JourneySeconds < 0) (if(bIsArrival) context.getString(de.talnolor.common.R.string.haf_stop_time_placeholder) else "") else formatTime(context, JourneyTime(0, JourneySeconds))

/**
 * Parses a list of strings that have a pattern of `key=value` or `key`
 * and converts it to a [Map] of each `key` to its value, or `null` for a simple key.
 *
 * @return a [Map] of [String] instances.
 */
fun List<String>.toMap(): Map<String, String?> =
    associate {
        // Splits at every '=': "a=b=c" maps a to "b" and drops "c", "a" maps to null, and a
        // repeated key keeps its last value.
        val parts = it.split('=')
        parts[0] to parts.getOrNull(1)
    }

fun openLocationSearchScreen(activity: Activity, b: ScreenStack, y: PermissionCheckObservable, c: StationBoardContext) {
    // Passes three flags: true unless the history setting is FILL, the offline mode state, and
    // true unless the history setting is SEARCH.
    FcmExecutors.showLocationSearch(activity, b, y, c, AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.FILL, OfflineModeManager.getInstance().isOfflineMode(), AppConfig.instance2.onHistoryItemSelected != OnHistoryItemSelected.SEARCH)
}

/**
 * Types 1, 2 and 3 pick the journey, connection and interval arrays; any other type gives an empty
 * list. Descriptions and flags are paired by index, so the flags array must be at least as long as
 * the descriptions or the loop throws ArrayIndexOutOfBoundsException.
 */
fun buildMonitorFlags(context: Context, type: Int): List<StringPair> {
    val res: Resources = context.resources
    var allDescriptions: Array<String> = arrayOf()
    var allFlags: Array<String> = arrayOf()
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
        flagList.add(StringPair(allDescriptions[i], allFlags[i]))
    }
    return flagList
}

/**
 * The fallback covers both a missing column and a stored null value.
 */
fun Cursor.getCursorString(column: String, fallback: String?): String? {
    val index = getColumnIndex(column)
    if (index != -1) {
        return getString(index) ?: fallback
    }
    return fallback
}

fun throwUnableToDiscard(n: Int, available: Int): Nothing {
    throw EOFException("Unable to discard $n bytes: only $available available for reading")
}

/**
 * Divides by 100 and rounds to a whole number with NumberFormat's half-even rounding: 12345 gives
 * "123", 12250 gives "122" and 12350 gives "124".
 */
fun formatAltitude(context: Context, altitude: Int): String {
    val format: NumberFormat = NumberFormat.getInstance()
    format.maximumFractionDigits = 0
    return context.resources.getString(de.talnolor.common.R.string.haf_altitude_meter, format.format(altitude.toDouble() / 100.0))
}

/**
 * dynamically loads classes depending on some features
 *
 * @param clazz you can use default Kotlin reference (clazz::class.java) or default Java reference (clazz.class)
 * @return the connector if it is an instance of [clazz], else null
 */
fun <T : Any> createTicketingConnector(clazz: Class<T>): T? {
    // Under EOS the connector class is loaded by name, so a class that cannot be loaded only
    // prints a stack trace and leaves the connector null. Under LIB, only TICKETING_SYSTEM 4
    // creates a LibTicketingConnector, which would replace an EOS connector found first.
    var connector: Any? = null
    if (ServiceFeature.EOS.isTicketingSystem()) {
        try {
            connector = Class.forName("de.talnolor.ticketing.tickeos.MobileShopConnector").newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (ServiceFeature.LIB.isTicketingSystem()) {
        try {
            if (AppConfig.instance2.properties.getInt("TICKETING_SYSTEM", 0) == 4) {
                connector = LibTicketingConnector()
            }
        } catch (e: Exception) {}
    }
    // Returns the connector only when it is an instance of the requested class, otherwise null.
    return if (clazz.isInstance(connector)) clazz.cast(connector)  else null
}

/**
 * Return the distance string (with unit) for a given distance in
 * meter
 */
fun formatDistance(context: Context, distanceInMeter: Int): String {
    // Negative distances give an empty string. Imperial units are the default: 100 m is 328 feet;
    // from 500 feet on miles are shown, so 1000 m is 3281 feet or 0.62 miles, with two decimals
    // below 10 miles, one below 100 and none above. Metric shows 950 m as meters, 2500 m as 2.5 km
    // and 12000 m as 12 km.
    val res = StringBuilder()
    if (distanceInMeter >= 0) {
        val r = context.resources
        if (MainConfig.instance.getBoolean("USE_MILE_DISTANCE", true)) {
            val distanceInFeet = (distanceInMeter * 3.281).toInt()
            if (distanceInFeet < 500) {
                res.append(r.getString(R.string.haf_distance_feet, distanceInFeet))
            } else {
                val miles = distanceInFeet * 0.000189393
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
    // The cache map belongs to the caller; each resource id is parsed once and the same parser
    // returned on later calls.
    if (cachedParsers.containsKey(resId)) {
        return cachedParsers[resId]
    } else {
        val parser = EventConfigParser(ctx.resources.getXml(resId))
        cachedParsers[resId] = parser
        return parser
    }
}

/**
 * Network failures become SERVER_CONNECTION_ERROR with the code as message, a RequestException
 * passes its own error, and anything else gets the fallback type CGI_FAIL with the fallback
 * message, which defaults to the localized message or "".
 */
fun Throwable.toRequestError(
    fallbackMessage: String = localizedMessage.orEmpty(),
    fallbackErrorCode: RequestErrorType = RequestErrorType.CGI_FAIL
): RequestError = when (this) {
    is NetworkException -> RequestError(RequestErrorType.SERVER_CONNECTION_ERROR, "$code")
    is RequestException -> this.error
    else -> RequestError(fallbackErrorCode, fallbackMessage)
}

fun CoroutineScope.cancelScope(cause: CancellationException) {
    // Needs a Job in the context; scopes from createCoroutineScope and createMainScope both have
    // one.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

/**
 * Deletes one space of the first double space per pass until none is left, then trims: "a   b "
 * becomes "a b". Only the space character counts; tabs stay.
 */
fun String.collapseSpaces(): String {
    val builder = StringBuilder(this)
    while (true) {
        val indexOfDoubleSpace = builder.toString().indexOf("  ")
        if (indexOfDoubleSpace == -1) break
        builder.deleteCharAt(indexOfDoubleSpace)
    }
    return builder.toString().trim()
}

val Any?.identityHexString
    get() = Integer.toHexString(System.identityHashCode(this))


/**
 * Unknown codes map to "undefined"; matchesRequestType handles the same set of codes.
 */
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
 * Builds a short description of a segment: its duration, if desired the number of stops
 * during the segment, and if desired the platform of its departure or arrival.
 * @param departure whether the departure platform is shown (otherwise the arrival platform)
 * @param shortText whether the duration is formatted in the normal instead of the long style
 * @return the duration, followed by the number of stops and the platform where requested
 */
fun describeStop(context: Context, segment: TripSegment, departure: Boolean, withStops: Boolean, withPlatformText: Boolean, shortText: Boolean): String {
    // An unknown duration of -1 is formatted as 0. For a Trip2 with stops requested, the stop text
    // follows after a comma, and a platform text follows after another comma, e.g. duration, stop
    // count, platform.
    val timespan = if (shortText) DurationStyle.NORMAL else DurationStyle.LONG
    val minutes = formatDuration(context, if (segment.minutes == -1) 0 else segment.minutes, timespan)
    val stopsText = if (withStops && segment is Trip2) {
        val stop = if (!segment.hasIntermediateStops()) {
            context.resources.getString(R.string.haf_intermediate_stops_not_available)
        } else {
            // Counts the remaining stops, honouring the setting that hides stops without times.
            val stopCount = FcmExecutors.countRemainingStops(segment, MainConfig.instance.isHideStopsWithNoTimes, false, -1)
            context.resources.getQuantityString(R.plurals.haf_stopcount_total_format, stopCount, stopCount)
        }
        "$minutes, $stop"
    } else minutes

    return if (withPlatformText) {
        // The platform part is added only when formatPlatform returns text, which requires a
        // non-empty name other than "---".
        val platformText = formatPlatform(
            context,
            if (departure) segment.departureStop.departurePlatform else segment.arrivalStop.arrivalPlatform,
            R.string.haf_platform_format
        )
        if (platformText != null) {
            "$stopsText, $platformText"
        } else stopsText
    } else stopsText
}

@JvmField
var storage: StorageContext? = null

@JvmField
var platformHelper: PlatformHelper? = null

fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> =
    with(entries.iterator().next()) { Collections.singletonMap(key, value) }

fun makeBold(sequence: CharSequence): CharSequence {
    val string = SpannableString(sequence)
    // 1 = bold style, 33 = exclusive-inclusive span
    string.setSpan(StyleSpan(1), 0, string.length, 33)
    return string
}

/**
 * Unlike getLongProperty, an unparseable value falls back to the default quietly.
 */
fun getIoIntProperty(name: String, defaultValue: Int): Int {
    var value: String? = null
    try {
        value = System.getProperty("io.ktor.utils.io.$name")
    } catch (e: SecurityException) {
    }
    var result = defaultValue
    if (value != null) {
        val parsed = value.toIntOrNull()
        if (parsed != null) {
            result = parsed
        }
    }
    return result
}

fun decodeWithoutBom(bytes: ByteArray): String {
    var data: ByteArray? = bytes
    // strips leading UTF-8 byte order marks
    while (data!!.size > 3 && (data[0].toInt() and 0xff) == 239 && (data[1].toInt() and 0xff) == 187 && (data[2].toInt() and 0xff) == 191) {
        val length = data.size
        if (3 == length) {
            data = ByteArray(0)
            continue
        }
        if (3 < length) {
            val newLength = length - 3
            val stripped = ByteArray(newLength)
            System.arraycopy(data, 3, stripped, 0, newLength)
            data = stripped
            continue
        }
        data = null
    }
    // decodeBytes uses a strict decoder, so malformed UTF-8 throws RuntimeException instead of
    // producing replacement characters.
    return data!!.decodeBytes(0, data.size, "UTF-8")
}

fun getLineStyle(vehicle: Vehicle): TalnolorDataTypes.LineStyle {
    val type = vehicle.type
    // Only walk and transfer sections can be dotted, and only while the PERL_WALK_DOTTED option is
    // on; every other type is solid.
    if (type != TalnolorDataTypes.IVGisType.WALK && type != TalnolorDataTypes.IVGisType.TRANSFER ||
        !RequestOptionsStore.preferences.getBooleanOption("PERL_WALK_DOTTED", true)
    ) {
        return TalnolorDataTypes.LineStyle.SOLID
    }
    return TalnolorDataTypes.LineStyle.DOTTED
}

fun getCheckedStates(checkBoxes: Vector<CheckBox>): BooleanArray {
    // Reads exactly seven boxes, one per weekday; a shorter vector throws
    // ArrayIndexOutOfBoundsException.
    val states = BooleanArray(7)
    for (i in 0 until 7) {
        states[i] = checkBoxes[i].isChecked
    }
    return states
}

/**
 * Cached in platformHelper after the first call; API level 24 and above gets the Api24 helper. The
 * application context is stored so the cached helper does not hold a short-lived context.
 */
fun getPlatformHelper(context: Context): PlatformHelper? {
    if (platformHelper == null) {
        val applicationContext = context.applicationContext
        if (Build.VERSION.SDK_INT > 23) {
            platformHelper = PlatformHelperApi24(applicationContext)
        } else {
            platformHelper = PlatformHelperLegacy(applicationContext)
        }
    }
    return platformHelper
}

/**
 * A null array gives ""; null elements and a null separator are appended as the text "null" by
 * StringBuilder.
 */
fun joinStrings(parts: Array<String?>?, separator: String?): String {
    val builder = StringBuilder()
    if (parts != null) {
        val length = parts.size
        if (length >= 1) {
            builder.append(parts[0])
            for (i in 1 until parts.size) {
                builder.append(separator)
                builder.append(parts[i])
            }
        }
    }
    return builder.toString()
}

fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Both casings are compared because some characters match only in upper or only in lower case.
    if (Character.toUpperCase(this) == Character.toUpperCase(other)) {
        return true
    }
    return Character.toLowerCase(this) == Character.toLowerCase(other)
}

/**
 * Deletes each shared preferences file whose name starts with storage_, the prefix getStorage
 * uses; storage must be assigned. XML files are first cleared through the SharedPreferences API,
 * which also empties the instance Android caches per name. A failed delete throws and leaves later
 * files untouched.
 */
fun clearStorage() {
    val context = storage!!.context
    for (file in File(context.filesDir.parentFile, "shared_prefs").listFiles()) {
        val name = file.name
        if (file.isFile && name.startsWith("storage_")) {
            if (name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.lastIndexOf('.')), 0).edit().clear().commit()
            }
            if (!file.delete()) {
                throw RuntimeException("unable to delete file")
            }
        }
    }
}

fun trackTypedEvent(event: String?, type: String?) {
    if (event != null) {
        // A null event is skipped; the type may be null.
        Webbug.trackEvent(event, Webbug.Parameter("type", type))
    }
}

fun showDialog(context: Context, content: MessageData, listener: DialogInterface.OnClickListener) {
    // Posts the dialog creation to the UI thread, so callers on other threads can use it.
    app.util.AppUtils.runOnUiThread(DialogRunnable(context, content, listener))
}

fun getDisplayText(context: Context, journey: Journey, includeMessageBox: Boolean): CharSequence? {
    // includeMessageBox selects both the full direction text and the arrow pointing "to".
    return buildDirectionText(
        context,
        if (includeMessageBox) journey.getDirectionText() else journey.getShortDirectionText(),
        includeMessageBox
    )
}

val RouteSet.hasDisruptionOrDelay: Boolean
    get() {
        // True as soon as any stop has a disruption or a delay; an empty set gives false.
        for (i in 0 until count) {
            if (getStop(i).hasDisruption() || getStop(i).hasDelay()) {
                return true
            }
        }
        return false
    }

fun trackAlarmEvent(screen: Int, alarmType: Int) {
    // Alarm types 1, 2 and 3 map to journeyalarm, tripalarm and commuteralarm; any other type
    // tracks nothing. The event name comes from subscriptionActionName, so screen 1 gives
    // "subscription-added".
    val eventName = screen.subscriptionActionName()
    val type = if (alarmType != 1) {
        if (alarmType != 2) {
            if (alarmType != 3) {
                ""
            } else {
                "commuteralarm"
            }
        } else {
            "tripalarm"
        }
    } else {
        "journeyalarm"
    }
    if (type == "") {
        return
    }
    Webbug.trackEvent(eventName, Webbug.Parameter("type", type))
}

val Trip2.textOrFallback: String?
    get() {
        val tripText = getDirectionText()
        return when {
            // falls back to the first note if there is no usable direction text
            tripText == null || tripText.trim().isEmpty() || tripText.trim() == "---" -> {
                // The first note is returned unless it is "---"; no notes gives null.
                FcmExecutors.getFirstItem(getNotes())?.takeIf { fallbackNote ->
                    fallbackNote.trim() != "---"
                }
            }

            else -> tripText
        }
    }

fun trackHopOnOffAlarm(eventId: Int, alarmType: AlarmType) {
    // Only connection reminders are tracked.
    if (AlarmType.CONNECTION_REMINDER != alarmType) {
        return
    }
    Webbug.trackEvent(eventId.subscriptionActionName(), Webbug.TrackingParameter("type", "hoponoffalarm"))
}

fun createCancellationException(message: String?, cause: Throwable?): CancellationException {
    // java.util.concurrent.CancellationException has no constructor taking a cause, so it is set
    // through initCause.
    val exception = CancellationException(message)
    exception.initCause(cause)
    return exception
}

fun <T> buildChannelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = channelFlow(block)

fun failLongToInt(value: Long, name: String): Nothing {
    throw IllegalArgumentException("Long value $value of $name doesn't fit into 32-bit integer")
}

@Suppress("DEPRECATION")
fun getTariffFilterLabel(context: Context, filter: TariffFilter): CharSequence {
    // The resource name is haf_tariff_filter_label_ plus the filter id, lowercased; without that
    // resource the id itself is shown. The Html call picks the flags variant on API 24 and above.
    val label = getStringByName(
        context,
        String.format("haf_tariff_filter_label_%s", filter.id).lowercase(Locale.getDefault()),
        filter.id
    )
    return if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(label, 0) else Html.fromHtml(label)
}

fun <T> Array<out T>.indexOf(element: T): Int {
    // Compares nulls by reference and other values with equals; returns the first match, or -1.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in indices) {
            if (element == this[index]) {
                return index
            }
        }
    }
    return -1
}

@OptIn(ExperimentalCoroutinesApi::class)
fun <T, R> transformLatestFlow(flow: Flow<T>, transform: suspend FlowCollector<R>.(T) -> Unit): Flow<R> =
    flow.transformLatest(transform)

fun <E> createChannel(
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    onUndeliveredElement: ((E) -> Unit)?,
    mask: Int
): Channel<E> {
    // Bit 1 of mask forces capacity 0, a rendezvous channel; bit 2 forces BufferOverflow.SUSPEND;
    // otherwise the given values are used.
    val bufferCapacity = if ((mask and 1) != 0) 0 else capacity
    val overflow = if ((mask and 2) != 0) BufferOverflow.SUSPEND else onBufferOverflow
    return Channel(bufferCapacity, overflow, null)
}

/** Records the depth of [view] and of every view below it, [depth] being the depth of [view]. */
fun collectViewDepths(depths: MutableMap<View, Int>, view: View, depth: Int) {
    // Depths are counted from the given view, its children at depth + 1.
    depths[view] = depth
    if (view is ViewGroup) {
        for (child in view.children) {
            collectViewDepths(depths, child, depth + 1)
        }
    }
}

/**
 * A view without children returns itself; among views of equal depth, the one found first in the
 * HashMap's iteration order wins.
 */
fun findDeepestView(viewParent: View): View? {
    val depths: MutableMap<View, Int> = HashMap()
    collectViewDepths(depths, viewParent, 0)
    return depths.entries.maxByOrNull { it.value }?.key
}

fun createExternalLink(
    context: Context,
    target: LinkTarget,
    source: LinkSource,
    productLookup: TariffProductLookup?
): ExternalLink {
    // The target data is Base64 with default flags, decoded into a String with the platform
    // default charset.
    val data = String(Base64.decode(target.encodedData, 0))
    // A TARIFF_WITH_LIB target becomes an EOS mobile shop link when EOS is the ticketing system
    // and the product is found; flat fares also need the connector to report the ticket as
    // available. Under LIB, HanseCom needs supportsProduct while Bytemark is accepted directly.
    if (target.type == LinkType.TARIFF_WITH_LIB) {
        if (TicketingFeature.EOS.isTicketingSystem() && productLookup != null) {
            val connector = createTicketingConnector(TicketEosConnector::class.java)
            val product = productLookup.findTariffProduct(data)
            if (connector != null && product != null
                && (!product.isFlatFare || connector.isTicketAvailable(context, product))
            ) {
                return ExternalLink(source.label, source.iconName, LinkType.TARIFF_WITH_EOS_MOBILE_SHOP, data)
            }
        } else if (TicketingFeature.LIB.isTicketingSystem()) {
            val library = createTicketingConnector(TicketLibrary::class.java)
            if (library != null) {
                if (library.provider == TicketLibrary.Provider.HANSECOM_HANDY_TICKET && library.supportsProduct(data, "")) {
                    return ExternalLink(source.label, source.iconName, LinkType.TARIFF_WITH_HANSE_COM_LIB, data)
                }
                if (library.provider == TicketLibrary.Provider.BYTEMARK) {
                    return ExternalLink(source.label, source.iconName, LinkType.TARIFF_WITH_BYTEMARK, data)
                }
            }
        }
    } else {
        val type = target.type
        val webType = LinkType.TARIFF_WITH_WEB
        // Web tariffs are accepted when no web providers are configured or when the source's
        // provider is one of them.
        if (type == webType
            && (areAllTariffProvidersAllowed() || getTicketingWebProviders().containsKey(source.provider))
        ) {
            return ExternalLink(source.label, source.iconName, webType, data).setProvider(source.provider)
        }
        // A URL_APP link is always returned, and the remaining targets form its alternative: the
        // next one is built from a copy of the source with that target removed, giving a chain of
        // fallback links.
        if (target.type == LinkType.URL_APP) {
            val link = ExternalLink(source.label, source.iconName, target.type, data)
            val sourceCopy = source.copy()
            val alternatives = sourceCopy.targets
            if (alternatives != null && alternatives.size > 0) {
                link.setUrlAppAlternativeExternalLink(
                    createExternalLink(context, alternatives.removeAt(0), sourceCopy, productLookup)
                )
            }
            return link
        }
        if (target.type == LinkType.URL_EXT || target.type == LinkType.URL_UNIVERSAL
            || target.type == LinkType.URL_INT_EMBEDDED || target.type == LinkType.URL_INT
            || target.type == LinkType.APP_CTX || target.type == LinkType.TARIFF_XBOOK
        ) {
            return ExternalLink(source.label, source.iconName, target.type, data).setProvider(source.provider)
        }
    }
    // No usable link for this target: try the next one of the source.
    if (source.targets != null && source.targets!!.size > 0) {
        val sourceCopy = source.copy()
        return createExternalLink(context, sourceCopy.targets!!.removeAt(0), sourceCopy, productLookup)
    }
    return ExternalLink()
}

fun initializeEosConnector(context: Context, connector: TicketEosConnector) {
    // The backend key is passed as null when the user can pick the backend. A connector without
    // tracking support throws from initTracking, which is logged only in debug builds.
    connector.initialize(
        context,
        if (connector.hasFeatureBackendSelectableByUser(context)) null
        else AppConfig.instance.properties.getString("EOS_BACKENDKEY", null),
        AppConfig.instance.properties.getString("EOS_CLIENTNAME", null),
        AppConfig.instance.properties.getString("EOS_APIKEY", null),
        AppConfig.instance.getBoolean("TICKETING_STATIONFINDER_ENABLED", false)
    )
    connector.addExternalProductReceiver(EosProductReceiver)
    try {
        connector.initTracking(
            context,
            EosTrackingAdapter("ticket-shop"),
            AppConfig.instance.properties.getString("EOS_BACKENDKEY", null)
        )
    } catch (e: Exception) {
        if (app.util.AppUtils.isDebugBuild()) {
            Log.i("TalnolorApp", "Tracking not supported with this eos library.")
        }
    }
}

fun View.setClickableViewBackground() {
    val context = context
    val attributes = context.obtainStyledAttributes(0, intArrayOf(R.attr.clickableItemBackground))
    background = attributes.getDrawable(0)
    // TypedArray instances must be recycled after use.
    attributes.recycle()
}

fun createCoroutineScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(if (context[Job] == null) context + newJob(null, 1, null) else context)

@OptIn(InternalCoroutinesApi::class)
fun ensureJobActive(context: CoroutineContext) {
    // No job means nothing to check; a job that is no longer active, cancelled or completed,
    // throws its cancellation exception.
    val job = context[Job]
    if (job != null && !job.isActive) {
        throw job.getCancellationException()
    }
}

fun getLocationService(context: Context): LocationService? {
    val applicationContext = context.applicationContext
    // The platform service comes first. Otherwise the shared DefaultLocationService is created
    // anew when missing or when bound to another context, inside a lock on its class.
    var locationService = PlatformServices.getLocationService(applicationContext)
    if (locationService == null) {
        val appContext = applicationContext.applicationContext
        synchronized(DefaultLocationService::class.java) {
            val current: LocationService? = DefaultLocationService.instance
            if (current == null || appContext != current.context) {
                DefaultLocationService.instance = DefaultLocationService(appContext)
            }
        }
        locationService = DefaultLocationService.instance
    }
    return locationService
}

fun <T> Continuation<T>.intercepted(): Continuation<T> = interceptedContinuation()

fun BottomSheetDialog.setContentViewAndAdjustHeight(contentView: View) {
    setContentView(contentView)
    val behavior = BottomSheetBehavior.from(contentView.parent as View)
    // Measure specs built from mode 0 are UNSPECIFIED, so the content reports its full height,
    // which then becomes the peek height. The parent of the content view is the sheet container
    // only after setContentView.
    contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
    behavior.setPeekHeight(contentView.measuredHeight)
}

fun newJob(parent: Job?, mask: Int, unused: Any?): CompletableJob = Job(null)

fun checkRadix(radix: Int): Int {
    // The range 2..36 matches Character.MIN_RADIX..MAX_RADIX.
    if (2 > radix || 36 < radix) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

fun getPlatformTypeText(platform: Platform, context: Context): String {
    // Ordinals follow the declaration order of the platform type enum: 9 and 10 give an empty
    // text, 0 and unmatched values the generic one.
    val resId = when (platform.type.ordinal) {
        1 -> R.string.haf_platform_pl
        2 -> R.string.haf_platform_st
        3 -> R.string.haf_platform_ga
        4 -> R.string.haf_platform_pi
        5 -> R.string.haf_platform_sl
        6 -> R.string.haf_platform_fl
        7 -> R.string.haf_platform_ci
        8 -> R.string.haf_platform_co
        9, 10 -> 0
        else -> R.string.haf_platform_u
    }
    return if (resId != 0) context.getString(resId) else ""
}

/**
 * Bit 1 of mask replaces onCancelling with false and bit 2 replaces invokeImmediately with true;
 * other bits are ignored.
 */
@OptIn(InternalCoroutinesApi::class)
fun invokeOnCompletionWithDefaults(
    job: Job,
    onCancelling: Boolean,
    invokeImmediately: Boolean,
    handler: (Throwable?) -> Unit,
    mask: Int,
    unused: Any?
): DisposableHandle =
    job.invokeOnCompletion(
        if ((mask and 1) != 0) false else onCancelling,
        if ((mask and 2) != 0) true else invokeImmediately,
        handler
    )

fun setOddDetailsBackground(view: View) {
    view.setBackgroundResource(R.drawable.haf_clickable_background_odd_details)
}

fun Throwable.unwrapCancellationException(): Throwable {
    // Walks the cause chain past every CancellationException: a cancellation caused by an
    // IOException gives the IOException. A chain ending in null returns the original throwable.
    var exception: Throwable? = this
    while (exception is CancellationException) {
        // A self-referencing cause would loop forever.
        if (exception == exception.cause) {
            return this
        }
        exception = exception.cause
    }
    return exception ?: this
}

/**
 * A plain Job rather than a SupervisorJob, so a failing child cancels the scope and its siblings.
 */
fun createMainScope(): CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

// Must be set before getStorage is called.
@JvmField
var configStore: app.storage.ConfigStore? = null

fun collectTaggedViews(out: MutableMap<View, Int>, view: View, idx: Int) {
    // The depth stored is idx + 1, so the view passed in gets idx + 1 and each level below one
    // more; only views carrying the snap tag are recorded, but the walk continues into all
    // children.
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
    // Setting a movement method makes a TextView clickable and long-clickable, so both are reset
    // afterwards and only the links react to taps.
    view.text = fromHtmlWithLinks(view.context, text, false)
    view.movementMethod = ClickableMovementMethod.getInstance()
    view.isClickable = false
    view.isLongClickable = false
}

fun getTravelTimeMillis(leg: Leg, depart: Boolean, preferAbsoluteTime: Boolean): Long {
    var stopTime: Int
    if (depart) {
        // A real time of -1 means none, and the planned time is used; the day count comes from the
        // destination time.
        stopTime = leg.origin.getDepartureTime()
        if (preferAbsoluteTime) {
            val absoluteTime = leg.origin.getRealDepartureTime()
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
    // The label comes first; a missing label leaves a leading space before the title.
    return String.format("%s %s", notice.getLabel() ?: "", notice.titleOrEmpty)
}

fun <T> MutableLiveData<app.core.util.livedata.Resource<T>>.setEvent(value: T) {
    setValue(app.core.util.livedata.Resource(value))
}

fun String.utf8Bytes(): ByteArray {
    return toByteArray(Charset.forName("UTF-8"))
}

fun Connection.isVisibleItem(item: Int): Boolean {
    // Hidden vehicle sections appear only with SHOW_HIDDEN_FOOTWALKS. Apart from the first and
    // last section, walks and transfers shorter than the configured minimum are hidden, unless
    // signets for IV are on and the product has an icon name. With a walk minimum of 3, a walk of
    // 2 in the middle is hidden.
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
        if (item > 0 && item < this.getSectionCount() - 1) {
            var lineName: String? = ""
            if (vc.getProduct()
                    .getIcon() != null
            ) lineName = vc.getProduct().getIcon().getName()
            val signetForIVEnabled = RequestOptionsStore.instance.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_FOR_IV", false)
            val noSignetForIV = lineName == null || "" == lineName
            if (!signetForIVEnabled || noSignetForIV) {
                val minWalk: Int = RequestOptionsStore.instance.getInt(
                    "OVERVIEW_WALK_MIN_DURATION_TO_SHOW",
                    0
                )
                val minTransfer: Int = RequestOptionsStore.instance.getInt(
                    "OVERVIEW_TRANSFER_MIN_DURATION_TO_SHOW",
                    0
                )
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
    val width = metrics.widthPixels / metrics.xdpi
    val height = metrics.heightPixels / metrics.ydpi
    // Width and height are in inches; a 1080 by 2340 pixel display at 400 dpi gives 2.7 and 5.85,
    // about 6.44 diagonally, so it counts as large.
    return sqrt(width.pow(2) + height.pow(2)) > 5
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
        // Ordinals 0, 1 and 2 pick the critical, info and announcement texts; null and other
        // values use the default text.
        when (messageType.ordinal) {
            0 -> de.talnolor.common.R.string.haf_descr_messaging_critical
            1 -> de.talnolor.common.R.string.haf_descr_messaging_info
            2 -> de.talnolor.common.R.string.haf_descr_messaging_announcement
            else -> de.talnolor.common.R.string.haf_descr_messaging_default
        }
    }
    val descriptionText = if (clickable) de.talnolor.common.R.string.haf_descr_messaging_clickable else de.talnolor.common.R.string.haf_descr_messaging
    val string = context.getString(messageTypeText)
    return fromHtmlWithLinks(context, context.getString(descriptionText, string, text), true)
}

fun updateRepeatSummary(context: Context, pushData: NotificationDetails, rowRepeat: ComplexButton) {
    val realRepeat = pushData.getRepeatDays()
    val weekdays = context.resources.getStringArray(de.talnolor.android.R.array.haf_push_weekdays_text_short_array)
    // Tries an exact Monday to Friday match, then an exact every day match, then lists the
    // selected days from the short weekday array, and finally the never text. Selecting the first
    // and third day gives those two short names joined by ", ".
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
    if (repeatString.isEmpty()) {
        repeatString += context.getString(de.talnolor.common.R.string.haf_push_repeat_never)
    }
    rowRepeat.setSummaryText(repeatString)
}

fun applyChannelSelection(context: Context, pushData: NotificationDetails, checkBoxes: Vector<CheckBox>) {
    // Checkbox i must belong to flag i of buildMonitorFlags for this type; a shorter vector
    // throws.
    val channels = buildMonitorFlags(context, pushData.getType())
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
        // One checkbox per available channel, checked when its id is among the subscription's
        // channels.
        val itemView = inflater.inflate(de.talnolor.android.R.layout.haf_view_push_checkbox_item, checkRows, false) as CheckBox
        itemView.text = ch.getName()
        itemView.isChecked = activeChannels.contains(ch.getId())
        // Only type 1 enables channels: those without scopes or with the journey details scope
        val showChannel = if (pushData.getType() == 1) {
            val scopePropertyList = ch.getScopes()
            scopePropertyList.size == 0 || scopePropertyList.contains(PushChannel.SubscriptionType.DETAILS_JOURNEY)
        } else false
        itemView.isEnabled = showChannel
        if (checkRows != null) {
            checkRows.addView(itemView)
        }
        checkBoxes.addElement(itemView)
        // Linked to the "all" button only when push works without channels.
        if (AppConfig.config.isPushWithoutChannels()) {
            itemView.setOnCheckedChangeListener(CheckBoxGroupListener(allHits, checkBoxes))
        }
    }
}

fun getActiveChannelNames(context: Context, pushData: NotificationDetails): String {
    var channels = ""
    // Empty unless channel management is on and the subscription has channel ids; the names are
    // joined by ", " and placed into the active channel template.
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
fun getStorage(name: String): app.storage.KeyValueStore {
    val store = configStore!!
    val context = store.context
    val safeName = StringBuilder(name)
    for (i in 0 until safeName.length) {
        if (!Character.isLetterOrDigit(safeName[i])) {
            safeName.setCharAt(i, '_')
        }
    }
    // The storage_ prefix matches what clearStorage deletes; "my.key" becomes storage_my_key.
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("storage_" + safeName.toString(), Context.MODE_PRIVATE)
    return PreferenceStorage(sharedPreferences)
}

fun Map<String, String>.flatten(): String {
    // One "key: value" line per entry in the map's iteration order.
    return entries.joinToString("\n") { e -> e.key + ": " + e.value }
}

fun RequestError.getMessageIdentifierForRequestError(): String {
    // Connection errors get their code appended: SERVER_CONNECTION_ERROR with code 404 gives
    // haf_error_code_SERVER_CONNECTION_ERROR_404, other types just haf_error_code_ plus the type
    // name.
    val code =
        if (type == RequestError.RequestErrorType.SERVER_CONNECTION_ERROR) "_" + code else ""
    return "haf_error_code_" + type.name + code
}

fun matchesRequestType(optionId: String, requestType: String?): Boolean {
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
    // Only the first configured entry is compared; unknown request types compare as "".
    return entryType == defaultEntries[0]
}

fun startRequest(pushData: NotificationDetails, connection: Connection, acceptor: ResultAcceptor) {
    // Unlike fillRequestDetails, the request carries the stored connection and uses the next time
    // of the subscription.
    val request = ConnectionProduct(pushData.getRequestParams()).apply { setConnection(connection, false) }
    request.setRequestTime(pushData.getNextTime(JourneyTime()), false)
    acceptor.accept(request)
}

fun ByteArray.decodeBytes(offset: Int, length: Int, charsetName: String): String {
    try {
        // A fresh decoder reports malformed or unmappable input, which is turned into
        // RuntimeException naming the charset.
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
    // Does not trigger the initializer: an uninitialized Lazy gives an empty list.
    return if (lazyList.isInitialized()) lazyList.value else emptyList()
}

fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int {
    return if (this is Collection<*>) this.size else default
}

val Notice.titleOrEmpty: String
    get() = body ?: category.orEmpty()

val Notice.subtitleOrEmpty: String
    get() = category ?: body.orEmpty()

fun NotificationDetails.fillRequestDetails(acceptor: ResultAcceptor) {
    val request = ConnectionProduct(requestParams)
    // Without a connection, only request parameters and the time for now.
    request.setTime(getTimeFor(JourneyTime()), false)
    acceptor.accept(request)
}

fun throwDiscardFailed(count: Int, available: Int): Nothing {
    throw EOFException("Unable to discard $count bytes: only $available available for writing")
}

fun formatCoordinates(context: Context, point: GeoPoint): String {
    // The sign of each E6 value selects the hemisphere suffix and the absolute value is printed
    // with at most five decimals: a latitude of -33.8688 prints "33.8688" followed by the south
    // text.
    val format = NumberFormat.getInstance()
    format.maximumFractionDigits = 5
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
    // Null when either argument is null.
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
    // For extended details the selected lines are stored upper-cased; other details get a single
    // "dummy" entry. CategoryCheckedListener receives this set with the flag and the button.
    val activeLines = HashSet<String>()
    if (details is NotificationDetailsExtended) {
        val extendedDetails = details
        val selectedLines = extendedDetails.selectedLines
        if (selectedLines != null) {
            for (selectedLine in selectedLines) {
                activeLines.add(selectedLine.uppercase(Locale.getDefault()))
            }
        }
    } else {
        activeLines.add("dummy")
    }

    for (flag in buildMonitorFlags(context, details.getType())) {
        val cb = inflater.inflate(
            de.talnolor.android.R.layout.haf_view_push_checkbox_item,
            layout,
            false
        ) as CheckBox
        cb.text = flag.first
        // Each checkbox starts checked when the details carry its flag.
        cb.isChecked = details.hasFlag(flag.second)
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
    // A null name sorts as "---". Strength 1 is Collator.SECONDARY, so base letters and accents
    // count but case does not; a new collator for the default locale is made on each call.
    val left = first ?: "---"
    val right = second ?: "---"
    val collator = Collator.getInstance()
    collator.strength = 1
    return collator.compare(left, right)
}

fun formatShortDuration(context: Context, duration: Int): String {
    return formatDuration(context, duration, app.common.DurationStyle.SHORT)
}

fun addWeekdayCheckBoxes(
    context: Context,
    layout: LinearLayout,
    details: NotificationDetails,
    checkBoxes: Vector<CheckBox>
) {
    // Type 3 lists plain weekday names. Other types add the number of probable days in brackets
    // unless PUSH_NO_WEEKDAY_BRACKETS is on, and days with a count of 0 are unchecked and
    // disabled.
    if (details.getType() == 3) {
        val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val activeDays = details.weekdays
        val inflater = LayoutInflater.from(context)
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
            if (!MainConfig.instance.getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)) {
                name = name + " (" + probableDays[i] + ")"
            }
            val cb = inflater.inflate(
                de.talnolor.android.R.layout.haf_view_push_checkbox_item,
                layout,
                false
            ) as CheckBox
            cb.text = name
            cb.isChecked = activeDays[i] && probableDays[i] > 0
            cb.isEnabled = probableDays[i] > 0
            checkBoxes.addElement(cb)
            layout.addView(cb)
        }
    }
}

fun Throwable.addSuppressed(exception: Throwable) {
    // Throwable.addSuppressed throws IllegalArgumentException when given itself, so that case is
    // skipped.
    if (this !== exception) {
        PlatformSupport.addSuppressed(this, exception)
    }
}

fun joinSelectedNames(context: Context, details: NotificationDetails): String {
    // Descriptions of the flags the details carry, joined by ", " in the order of
    // buildMonitorFlags.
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
    return value != null && value
}

fun WebView.setupDarkmode() {
    // Forced dark mode settings exist from API 29. Mode ordinals 0 and 1 set off and on; anything
    // else follows the configuration, where uiMode masked by 0x30 equal to 32 is night mode.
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

fun <T : Comparable<*>> compareNullsFirst(first: T?, second: T?): Int {
    // Same reference, both nulls included, gives 0; a single null sorts first. Both values must be
    // comparable with each other, or compareTo throws ClassCastException.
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

fun formatDuration(context: Context, duration: Int, style: app.common.DurationStyle?): String {
    val resources = context.resources
    // 125 minutes is 2 hours and 5 minutes. SHORT passes both numbers to the short format; the
    // other styles give the hour text, a space and the minute text. 120 gives only the hours; 0
    // gives the minutes text with 0. LONG uses plural resources.
    val hours = duration / 60
    val minutes = duration % 60
    if (style == app.common.DurationStyle.SHORT) {
        return resources.getString(
            R.string.haf_duration_short,
            String.format(Locale.US, resources.getString(R.string.haf_duration_short_format), hours, minutes)
        )
    }
    var text = ""
    if (hours > 0) {
        text += if (style != app.common.DurationStyle.LONG) {
            resources.getString(R.string.haf_duration_hours, hours)
        } else {
            resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours)
        }
    }
    if (minutes > 0 || hours == 0) {
        if (hours > 0) {
            text += " "
        }
        text += if (style != app.common.DurationStyle.LONG) {
            resources.getString(R.string.haf_duration_minutes, minutes)
        } else {
            resources.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes)
        }
    }
    return text
}

fun Vehicle.getNavigationSectionPoints(index: Int): Array<GeoPoint>? {
    val gisRoute = routePath
    if (navigationElements != null && (if (gisRoute != null) gisRoute.points.size else 0) != 0) {
        // Both indices are clamped to the last point, -1 start becomes 0 and -1 end equals the
        // start: with 10 points, start 3 and end 20 give points 3 to 9. Without navigation
        // elements or points the result is null.
        val naviElement = navigationElements!![index]
        val maxIdx = gisRoute!!.points.size - 1
        val startIdx = if (naviElement.startIndex == -1) 0 else Math.min(naviElement.startIndex, maxIdx)
        val endIdx = if (naviElement.endIndex == -1) startIdx else Math.min(naviElement.endIndex, maxIdx)
        return gisRoute.points.subList(startIdx, endIdx + 1).toTypedArray()
    }
    return null
}

fun isOnDay(journey: Journey, time: JourneyTime?, departure: Boolean): Boolean {
    val day = journey.date.day
    // times past midnight are counted in units of 2400
    val dayOffset = if (!departure) {
        journey.stop.scheduledArrivalTime / 2400
    } else {
        journey.stop.scheduledDepartureTime / 2400
    }
    // A departure at 2530 gives an offset of one day, so it matches a time on the following day.
    return dayOffset + day == (time ?: JourneyTime()).day
}

fun textIfEqual(first: BooleanArray, second: BooleanArray, text: String?): String? {
    // The loop runs over the first array, so the second must be at least as long; any difference
    // returns "".
    for (i in first.indices) {
        if (first[i] != second[i]) {
            return ""
        }
    }
    return text
}

fun formatShortTimeDuration(context: Context, time: Int): String {
    return formatTimeDuration(context, time, app.common.DurationStyle.SHORT)
}

fun findFirstUpcomingIndex(journeys: List<Journey>, departure: Boolean): Int {
    val now = JourneyTime()
    // clear seconds and milliseconds (Calendar field numbers)
    now.set(13, 0)
    now.set(14, 0)
    val nowMillis = now.timeInMillis
    // Returns the first index, in list order, whose real time or, failing that, planned time is
    // not before the current minute and which is not cancelled; -1 if none.
    for (i in journeys.indices) {
        val journey = journeys[i]
        val day = journey.date.day
        var time: Int
        if (departure) {
            time = journey.stop.realDepartureTime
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
        if (JourneyTime(day, time).timeInMillis >= nowMillis &&
            notCancelled && journey.problemState != TalnolorDataTypes.ProblemState.CANCEL
        ) {
            return i
        }
    }
    return -1
}

fun isInRect(point: GeoPoint, rect: GeoRect?): Boolean {
    // A null rectangle counts as containing every point.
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

fun formatTimeDuration(context: Context, time: Int, style: app.common.DurationStyle?): String {
    return formatDuration(context, FcmExecutors.hciTimeToMinutes(time), style)
}

fun formatDefaultDate(context: Context, time: JourneyTime): String {
    return formatRelativeDate(context, time, false, DisplayMode.NORMAL)
}

/**
 * Shows a dialog with the given [title] and a message that might contain clickable things such as links or phone numbers.
 */
@SuppressLint("InflateParams")
fun authenticateClickableTextDialog(context: Context, title: CharSequence?, message: CharSequence?) {
    // LinkMovementMethod makes links and other clickable spans in the message respond to taps; the
    // back button only dismisses.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.haf_dialog_clickable_text, null) as ViewGroup
    val textView = dialogView.findViewById<TextView>(R.id.clickable_textview_dialog)!!
    textView.text = message
    textView.movementMethod = LinkMovementMethod.getInstance()
    val builder = AlertDialog.Builder(context)
    builder.setView(dialogView)
    builder.setTitle(title)
    builder.setNegativeButton(R.string.haf_back) { dialog, _ -> dialog.dismiss() }
    builder.show()
}

/**
 * Return a suitable error string for the given RequestError.
 *
 * @param context The Context which provides the string resources used to build the message
 * @param error RequestError object encapsulating the reported error
 * @return resulting error text
 */
fun getRequestErrorText(context: Context, error: RequestError): CharSequence {
    val builder = SpannableStringBuilder()
    // The error's own message wins. Only when it is empty is a resource looked up by type, with
    // the unknown error text for a missing or failing lookup; details are appended in brackets,
    // e.g. "Server error (504)".
    val message = error.message
    if (message != null) {
        builder.append(message)
    }
    if (error.type != null && builder.isEmpty()) {
        val resources = context.resources
        var id = 0
        try {
            id = resources.getIdentifier(error.getMessageIdentifierForRequestError(), "string", context.packageName)
            if (id == 0) {
                id = R.string.haf_error_unknown
            }
        } catch (e: Exception) {
            id = R.string.haf_error_unknown
        }
        builder.append(resources.getText(id))
    }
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
fun formatRelativeDate(context: Context, time: JourneyTime, onlyDate: Boolean, displayMode: app.core.util.DisplayMode): String {
    // Today, yesterday and tomorrow are 24-hour windows from local midnight of the current day; a
    // time at 09:00 tomorrow gets the tomorrow text combined with the date, any other day only the
    // date.
    val locale = context.resources.configuration.locale
    val formatRes: Int
    formatRes = when (displayMode) {
        app.core.util.DisplayMode.DESCRIPTION -> R.string.haf_descr_date_format
        app.core.util.DisplayMode.SHORT -> R.string.haf_date_format_short
        app.core.util.DisplayMode.SHORT_NODAY -> R.string.haf_date_format_short_noday
        app.core.util.DisplayMode.VERY_SHORT -> R.string.haf_date_format_xshort
        app.core.util.DisplayMode.LONG -> R.string.haf_date_format_long
        app.core.util.DisplayMode.NORMAL -> R.string.haf_date_format
        else -> R.string.haf_date_format
    }
    val fmt = SimpleDateFormat(context.getString(formatRes), locale)
    val datePart = fmt.format(Date(time.localMillis))
    if (onlyDate) {
        return datePart
    }
    val currentDay: Int = JourneyTime().dayCount
    val today: Long = JourneyTime.fromHourMinute(currentDay, 0).localMillis
    val relativeDate: String
    relativeDate = if (time.localMillis >= today && time.localMillis < today + 24 * 60 * 60 * 1000) {
        context.getString(R.string.haf_date_today)
    } else if (time.localMillis >= today - 24 * 60 * 60 * 1000 && time.localMillis < today) {
        context.getString(R.string.haf_date_yesterday)
    } else if (time.localMillis >= today + 24 * 60 * 60 * 1000 && time.localMillis < today + 2 * 24 * 60 * 60 * 1000) {
        context.getString(R.string.haf_date_tomorrow)
    } else {
        ""
    }
    return if (relativeDate.isEmpty()) {
        datePart
    } else {
        context.getString(R.string.haf_date_format_relative, relativeDate, datePart)
    }
}

/**
 * Checks whether [type] is the ticketing system configured under TICKETING_SYSTEM.
 */
fun eos(type: app.core.ticketing.ServiceFeature): Boolean {

    // TICKETING_SYSTEM values 1 and 4 count as LIB and 2 as EOS; everything else counts as NO.
    var serverServiceFeature: app.core.ticketing.ServiceFeature
    when (HafasConfig.getInstance().getInt("TICKETING_SYSTEM", 0)) {
        1 -> {
            serverServiceFeature = app.core.ticketing.ServiceFeature.LIB
        }
        2 -> {
            serverServiceFeature = app.core.ticketing.ServiceFeature.EOS
        }
        4 -> {
            serverServiceFeature = app.core.ticketing.ServiceFeature.LIB
        }
        else -> serverServiceFeature = app.core.ticketing.ServiceFeature.NO
    }
    return type == serverServiceFeature
}

fun showPushMissingDataError(context: Context, asToast: Boolean) {
    val msgRes = R.string.haf_error_push_missing_data
    // Shows the message either as a short toast or as a dialog with an OK button that only closes
    // it.
    if (asToast) {
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show()
    } else {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(msgRes)
        builder.setPositiveButton(R.string.haf_ok, null)
        builder.show()
    }
}

/**
 * A transform wins; otherwise nulls and CharSequences are appended directly, Chars as single
 * characters, and anything else through toString.
 */
@Throws(IOException::class)
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Parses a date like "Tue, 15 Nov 1994 08:12:31 GMT", or returns null if that fails.
 */
fun parseHttpDate(value: String?): JourneyTime? {
    if (value != null && value.length != 0) {
        // Zone names are replaced by "+0000" for the Z pattern: "Tue, 15 Nov 1994 08:12:31 GMT"
        // becomes "... 08:12:31 +0000". Parsing uses English month and day names regardless of the
        // device locale; any failure returns null.
        val normalized = value.replace("Z", "+0000").replace("UT", "+0000").replace("GMT", "+0000")
        try {
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(normalized)
                ?: return null
            val time = JourneyTime(date)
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
    // Network errors look for a code-specific string such as
    // haf_error_code_SERVER_CONNECTION_ERROR_503 first, then use the details in the generic text,
    // then the unknown error text.
    if (e is NetworkException) {
        var id = 0
        try {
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
    // Without a message the class name of the exception is shown.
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
        // The hour comes from the hour-minute value, so 1430 gives 14 and the pm suffix; values
        // below 12 get am.
        val hour = time.hourMinuteValue / 100 % 100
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
    Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show()
}

/**
 * Return a suitable error text for the given validation error, or null if there is none.
 */
fun getSearchErrorText(context: Context, error: SearchError, location: Location?): String? {
    val resources = context.resources
    // Ordinals follow SearchError's declaration order; ordinal 1 without a location and ordinal 10
    // both return null.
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
    return null
}

/**
 * Builds the offline hint, including the data's time if [time] is known.
 */
fun getOfflineHint(context: Context, time: JourneyTime?): Spanned {
    if (time == null) {
        return Html.fromHtml(context.getString(R.string.haf_offline_hint))
    }
    val datePart = formatRelativeDate(context, time, false, app.core.util.DisplayMode.NORMAL)
    // The time is shown unless the value sits exactly on midnight, which shows only the date.
    val text = if (time.hourMinuteValue != 0 || time.timeInMillis % 60000L != 0L) {
        datePart + ", " + formatTime(context, time)
    } else {
        datePart
    }
    return Html.fromHtml(context.getString(R.string.haf_offline_hint_with_time, text))
}

/**
 * Character.isSpaceChar adds no-break spaces, which isWhitespace leaves out.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

fun showToastOnUiThread(context: Context, text: CharSequence, duration: Int) {
    app.util.AppUtils.runOnUiThread { Toast.makeText(context, text, duration).show() }
}

public inline fun List<TrackingParam>.toTrackingParams(): Array<Webbug.KeyValue> =
    Array(size) { get(it).let { Webbug.KeyValue(it.name, it.value) } }

/**
 * Returns "" for a null platform or a name that is empty or "---". Ordinals 9 and 10 use the bare
 * name; the rest format abbreviation and name together.
 */
public inline fun Platform?.getPlatformLabel(context: Context, formatString: Int): String {
    var abbreviation: String? = ""
    if (this == null)
        return ""
    val name = getTrimmedNameIfNotEmpty()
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

    if (abbreviationId != 0)
        abbreviation = context.getString(abbreviationId)

    return if (abbreviation != null) context.getString(formatString, abbreviation, name) else name
}

public inline fun TariffFilter.getTariffFilterLabels(context: Context): Array<CharSequence> =
    options.let { filterValues ->
        Array<CharSequence>(options.size) {
            val value = filterValues[it]
            val key = String.format("haf_tariff_filter_option_label_%s_%s", id, value).lowercase(Locale.getDefault())
            val resourceString = getStringByName(context, key, value)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                Html.fromHtml(resourceString)
            else
                Html.fromHtml(resourceString, Html.FROM_HTML_MODE_LEGACY)
        }
    }

public inline fun <T> iterator(array: Array<T>): Iterator<T> = array.iterator()

/**
 * Throws NoSuchElementException when empty and IllegalArgumentException when more than one.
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
    buildMonitorFlags(this, type).isNotEmpty()

public inline fun formatPlatform(context: Context, platform: Platform?, formatString: Int): String? =
    platform?.let { platform ->
        platform
            .getTrimmedNameIfNotEmpty()
            ?.takeIf { !TextUtils.isEmpty(it) && "---" != it }
            ?.let { plattformName ->
                platform.getPlatformAbbreviation(context)?.let { context.getString(formatString, it, plattformName) } ?: plattformName
            }
    }

public suspend inline fun arrayOf(
    jobs: Array<Job>
): Unit =
    jobs.forEach { it.join() }

public inline fun <T> Array<T>.sortedList(
    comparator: Comparator<in T>
): List<T> =
    sortedWith(comparator)

public inline fun app.profile.data.Profile?.sameContent(other: app.profile.data.Profile?): Boolean {
    val serializer = ProfileSerializer()
    // Two nulls count as equal; otherwise the serialized forms are compared.
    return if (this == null)
        other == null
    else
        other != null && serializer.serialize(this) == serializer.serialize(other)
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
    // Copies until read returns -1; a read of 0 bytes just loops again. Neither stream is closed.
    var bytes = read(buffer)

    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }

    return bytesCopied
}

/** [text] when [flags] equal these day flags exactly, else "". */
fun BooleanArray.emptyIfFlagsMismatch(flags: BooleanArray, text: String): String = if (contentEquals(flags)) text else ""

/**
 * contentEquals requires equal length and values, so arrays of different length never match.
 */
fun emptyIfFlagsDiffer(mask: BooleanArray, flags: BooleanArray, text: String): String = mask.emptyIfFlagsMismatch(flags, text)

public inline fun Context.describeRepeat(notificationDetails: NotificationDetails): String {
    with(notificationDetails) {
        // Without a fixed time (the trip's, the subscription's start date) or an interval there is
        // nothing to date, so only the active channel names are returned.
        val journeyTime = startDate ?: (interval ?: return getActiveChannelNames(this@describeRepeat, notificationDetails)).start
        val mDaysSelected = selectedDays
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
                // Without a day pattern the date of the journey time stands in its place, followed
                // by the time.
                append(displayText.ifEmpty { formatRelativeDate(this@describeRepeat, journeyTime, true, app.core.util.DisplayMode.NORMAL) })
                append(", ")
                append(formatTime(this@describeRepeat, journeyTime))
            }

        var resultString =
            if (interval?.duration ?: 0 > 0)
                buildString {
                    append(displayWithDate)
                    append("-")
                    append(formatTime(this@describeRepeat, JourneyTime(journeyTime.getMinutes() + interval!!.duration)))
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
            // Channel names follow directly, without a separator, as getActiveChannelNames
            // provides them.
            append(getActiveChannelNames(this@describeRepeat, notificationDetails))
        }

        return resultString
    }
}

fun TripSegment.getPointsForZoomInMap(
        startX: Float = 0f,
        startY: Float = 0f,
        endX: Float = 0f,
        endY: Float = 0f
): Array<GeoPoint> {
    val points = mutableListOf<GeoPoint>()
    points.add(departureStop.location.point)
    if (hasGisRoute()) {
        points.addAll(gisRoute.allPoints)
    }
    points.add(arrivalStop.location.point)

    // The bounding box of the stops and route points is widened by fractions of its size: north
    // 50000000, south 49000000 and startY 0.1 give a new north edge of 50100000.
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
fun <T> executeAsync(background: () -> T): AsyncTask<Unit, Unit, T> =
        executeBackground(background) {}
fun ByteBuffer.copyTo(destination: ByteBuffer, fromPosition: Int) {
    // Copies destination.remaining() bytes starting at absolute position fromPosition of this
    // buffer, whose own position stays unchanged; the destination's position advances.
    // Array-backed writable buffers use System.arraycopy, others a duplicate with a limited
    // window.
    val length = destination.remaining()
    if (hasArray() && !isReadOnly &&
            destination.hasArray() && !destination.isReadOnly) {
        val toPosition = destination.position()
        System.arraycopy(array(), arrayOffset() + fromPosition,
                destination.array(), destination.arrayOffset() + toPosition, length)
        destination.position(toPosition + length)
    } else {
        val src = duplicate()
        src.limit(fromPosition + length)
        src.position(fromPosition)
        destination.put(src)
    }
}
val getAdsWebviewUrl: String
    get() = UrlBuilder(AppConfig.instance.remoteConfig.getString("URL_ADS_WEBVIEW", null), null).apply {
        // Appends tracking=0 when tracking is off.
        if (!HomeLocationManager.getInstance().isTrackingEnabled()) {
            addParam("tracking", "0")
        }
    }.buildUrl()
fun String.parseReversedBinary(): Int = try {
    // Reads the text backwards as binary: "011" becomes "110", which is 6; bit i of the result
    // comes from character i. Invalid text gives 0.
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
/**
 * As with any AsyncTask, execute must be called on the main thread; ui runs there after background
 * finishes.
 */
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
fun getWidgetHeightDp(context: Context, appWidgetId: Int): Int {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    // Portrait uses the maximum height option, landscape the minimum; the value is converted
    // through AppUtils.dpToPx.
    val sizeField = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
    } else {
        AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
    }

    val options = appWidgetManager.getAppWidgetOptions(appWidgetId)

    return app.util.AppUtils.dpToPx(context, options.getInt(sizeField))
}
/**
 * The inverse of parseReversedBinary: 6 gives "011".
 */
fun Int.toReversedBinary() = Integer.toBinaryString(this).reversed()
fun <T> lazyDefault(initializer: () -> T): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
fun String?.parseProperties(): Map<String, String>? = if (this == null) {
    null
} else {
    Hashtable<String, String>().apply {
        // Lines are split at \n and \r, and only lines with '=' after the first character count.
        // Each escaped "\n" in a value becomes a real newline, and a repeated key keeps its last
        // value.
        for (fullValue in splitString(this@parseProperties, "\n\r")) {
            val splitIndex = fullValue.indexOf("=")
            if (splitIndex > 0) {
                val key = fullValue.substring(0, splitIndex).trim()
                val value = fullValue.substring(splitIndex + 1).trim()

                val sb = StringBuilder(value)

                // replace "\n" with actual carriage line feeds
                var inx = 0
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
 * Sizes a hash table so the entries fit under the 0.75 load factor: 12 gives 12 / 0.75 + 1 = 17.
 * Negative values pass through and large ones cap at Int.MAX_VALUE.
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
fun <T> observeData(data: LiveData<Resource<T>>, owner: LifecycleOwner, observer: Observer<T>) {
    data.observeEvent(owner, observer = observer)
}
fun Throwable.errorResult(): RequestError = toRequestError()
fun Throwable.errorResult(message: String?): RequestError = toRequestError(message ?: localizedMessage.orEmpty())
/**
 * Codes 1 and 2 match the added and edited action names.
 */
fun Int.isAddedOrEdited() = this == 1 || this == 2
val Char.isDigit get() = this in '0'..'9'
fun Short.pack(bVal: Short): Int {
    // Masks both halves to 16 bits before joining, so a short of -1 contributes 0xFFFF rather than
    // a sign-extended value: 1 and 2 give 0x00010002.
    return (toInt() and 0xffff).shl(16) or
            (bVal.toInt() and 0xffff)
}
/**
 * Long.MAX_VALUE maps to 0; other values clamp into Int range, so 3000000000 gives Int.MAX_VALUE.
 */
fun Long.clampToInt(): Int = if (this == Long.MAX_VALUE) {
    0
} else {
    coerceIn(
            Int.MIN_VALUE.toLong(),
            Int.MAX_VALUE.toLong()
    ).toInt()
}

var serviceHandler: ServiceHandler? = null

fun getConnectionGroupName(context: Context, configuration: ConnectionGroupConfiguration): String? {
    // With server connection groups on and server info present, the configured name wins;
    // otherwise a string resource named by nameId, then the name.
    if (MainConfig.instance.getBoolean("SRVINFO_CONNECTION_GROUPS", false) && ServerInfoStore.getInstance().serverInfo != null
            && configuration.name != null) {
        return configuration.name
    }
    val name = getStringByName(context, configuration.nameId, null)
    return name ?: configuration.name
}

/**
 * Looks up a string resource by its resource name, falling back to [fallback] if there is none.
 */
fun getStringByName(context: Context, name: String?, fallback: String?): String? {
    // A null name skips the lookup; an unknown name also gives the fallback.
    if (name == null) {
        return fallback
    }
    val resources = context.resources
    val identifier = resources.getIdentifier(name, "string", context.packageName)
    if (identifier != 0) {
        return resources.getString(identifier)
    }
    return fallback
}

fun openExternalLink(activity: Activity, link: ExternalLink, navigation: ScreenStack, trackingContext: String?): Boolean {
    // Ordinals of the link type: 1/2 external and inter-app URLs, 3 internal URL, 4 embedded URL,
    // 5 universal link, 7 app context, 9 and 12 tariff libraries, 11 web shop tariff, 13 booking providers
    when (link.type.ordinal) {
        // External and inter-app links try an app link, then the URL; if both fail, the
        // alternative link, which openExternalLink handles recursively.
        1, 2 -> {
            trackTypedEvent(trackingContext, if (link.type == ContentType.URL_EXT) "url-external" else "url-interapp")
            val content = link.content
            if (content != null) {
                if (AppUtils.openAppLink(activity, content, false)) {
                    return true
                }
                if (AppUtils.openUrl(activity, content, 0)) {
                    return true
                }
                if (link.urlAppAlternativeExternalLink != null) {
                    return openExternalLink(activity, link.urlAppAlternativeExternalLink, navigation, trackingContext)
                }
            }
        }
        3 -> {
            trackTypedEvent(trackingContext, "url-internal")
            val content = link.content
            if (content != null) {
                navigation.openScreen(WebContentScreen(UrlBuilder.resolveUrl(activity, content), null, false), 7)
                return true
            }
        }
        4 -> {
            trackTypedEvent(trackingContext, "url-int-embedded")
            // Needs both a tariff definition and content.
            if (link.tariffDefinition != null && !link.content.isNullOrEmpty()) {
                navigation.openScreen(EmbeddedTariffScreen(link.content, link.tariffDefinition, TariffLinkHandler(activity, navigation)), 7)
                return true
            }
        }
        5 -> {
            trackTypedEvent(trackingContext, "url-universal")
            val content = link.content
            if (content != null && AppUtils.openUrl(activity, content, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                return true
            }
        }
        7 -> {
            trackTypedEvent(trackingContext, "appcontext")
            // The content names the target screen; a tariff overview takes the connection first,
            // then a location, then an info box.
            if ("TariffOverviewScreen" == link.content) {
                if (link.connection != null) {
                    navigation.openScreen(TariffOverviewScreen(link.connection, link.requestParams), 7)
                    return true
                }
                if (link.location != null) {
                    navigation.openScreen(TariffOverviewScreen(link.location), 7)
                    return true
                }
                if (link.tariffInfoBox != null) {
                    navigation.openScreen(TariffOverviewScreen(link.tariffInfoBox, null), 7)
                    return true
                }
            } else if ("TariffInfoBoxGroupScreen" == link.content && link.connection != null) {
                val viewModel = TariffInfoBoxGroupViewModel()
                val connection: Connection? = link.connection
                val requestParams: ConnectionRequestParams? = link.requestParams
                // Without the full tariff and with refresh on the tariff screen, an update task
                // starts and any earlier one is cancelled; otherwise the view model gets the data
                // at once.
                if (connection != null && !connection.hasFullTariff()
                        && AppConfig.instance2.tariffRefreshMode == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
                    viewModel.loading.setValue(true)
                    viewModel.connectionParams.setValue(android.util.Pair(connection, requestParams))
                    viewModel.updateTask?.cancel(true)
                    val updateTask = TariffUpdateTask(null, activity, TariffUpdateCallback(viewModel, connection, requestParams))
                    viewModel.updateTask = updateTask
                    updateTask.execute(connection)
                } else {
                    viewModel.updateTask = null
                    viewModel.loading.setValue(false)
                    viewModel.connectionParams.setValue(android.util.Pair(connection, requestParams))
                }
                val screen = TariffInfoBoxGroupScreen()
                screen.viewModel = viewModel
                navigation.openScreen(screen, 7)
                return true
            }
        }
        9 -> {
            trackTypedEvent(trackingContext, "library-tariff")
            if (link.tariffDefinition != null) {
                val product: TariffProductData? = link.tariffDefinition.productData
                if (ServiceFeature.EOS.isTicketingSystem() && product != null) {
                    val connector = createTicketingConnector(TicketEosConnector::class.java)
                    if (connector != null) {
                        connector.showProduct(activity, product)
                        return true
                    }
                }
            }
        }
        11 -> {
            trackTypedEvent(trackingContext, "webview-tariff")
            val tariffReference: String? = if (link.connection != null && link.connection.getTariff() != null)
                link.connection.getTariff().getShopReference() else null
            val reconstructionKey: String = if (link.tariffDefinition != null && link.tariffDefinition.reconstructionKey != null) {
                link.tariffDefinition.reconstructionKey
            } else {
                ""
            }
            val webProviders = getTicketingWebProviders()
            var webShopUrl: String = AppConfig.instance2.configStore.getString("TICKETING_WEB_SHOP_URL", "")
            val provider = link.provider
            // The provider's URL replaces the default web shop URL; both a URL and a
            // reconstruction key are required.
            val providerUrls = webProviders as HashMap<String, String>
            if (providerUrls.containsKey(provider)) {
                webShopUrl = providerUrls[link.provider]!!
            }
            if (!webShopUrl.isEmpty() && !reconstructionKey.isEmpty()) {
                val content = link.content
                navigation.pushScreen(WebShopScreen(webShopUrl, content, reconstructionKey, tariffReference, true), null, 7)
                return true
            }
        }
        12 -> {
            trackTypedEvent(trackingContext, "library-tariff")
            val connector = createTicketingConnector(TicketLibraryConnector::class.java)
            if (connector != null) {
                connector.showTariff(activity, link.content)
                return true
            }
        }
        13 -> {
            // Only the taxi_deutschland and tier providers open booking screens.
            if ("taxi_deutschland" == link.provider) {
                val fragment = TaxiBookingFragment()
                fragment.externalLink = link
                val requestParams = ConnectionRequestFactory.createDefault()
                fragment.requestParams = requestParams
                navigation.openScreen(fragment, 7)
                return true
            }
            if ("tier" == link.provider) {
                val fragment = TierBookingFragment()
                fragment.externalLink = link
                navigation.openScreen(fragment, 7)
                return true
            }
        }
        else -> {
        }
    }
    // Returning false means no branch handled the link.
    return false
}

fun String.toCharArray(): CharArray {
    val length = length
    val chars = CharArray(length)
    for (i in 0 until length) {
        chars[i] = this[i]
    }
    return chars
}

fun <T : CharSequence> TextView.bindText(lifecycleOwner: LifecycleOwner, liveData: LiveData<T>) {
    liveData.observe(lifecycleOwner, TextObserver<T>(this))
}

fun getSectionTimeOffset(connection: Connection, sectionIndex: Int, departure: Boolean): Int {
    // A missing section gives 0; otherwise the minutes between the section time, alternative if
    // any, and the planned time.
    val section = connection.getSection(sectionIndex) ?: return 0
    val plannedTime = if (departure) section.getDepartureStop().getDepartureTime() else section.getArrivalStop().getArrivalTime()
    return FcmExecutors.minutesBetween(getSectionTime(connection, sectionIndex, departure), plannedTime)
}

/**
 * Describes the covered part of the stop list, e.g. "A -> B"; empty if the whole list is covered.
 */
fun getStopRangeText(context: Context, range: StopRange?, stops: StopSequence?): String {
    // A null range gives ""; a range covering the whole list also gives "". First and last stop
    // names are joined by the arrow when they differ, else the first name alone.
    if (range == null) {
        return ""
    }
    val builder = StringBuilder()
    val first = range.getFirstIndex()
    val last = range.getLastIndex()
    if (first >= 0 && stops != null) {
        if (first == 0 && last == stops.getStopCount() - 1) {
            return ""
        }
        builder.append(stops.getStop(first).getLocation().getName())
        if (last > first) {
            builder.append(" ")
            builder.append(context.getString(R.string.haf_arrow_right))
            builder.append(" ")
            builder.append(stops.getStop(last).getLocation().getName())
        }
    }
    return builder.toString()
}

fun View.bindVisibleOrGone(lifecycleOwner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(lifecycleOwner, VisibilityObserver<Boolean>(this))
}

/**
 * Builds the inter-app URI that reconstructs a connection from its context string.
 */
fun createReconstructionUri(context: Context, reconstructionContext: String?): Uri? {
    // The context is URL-encoded as UTF-8 before being appended to the ctx parameter.
    val prefix = context.getString(R.string.haf_inter_app_scheme) + "://" + "query?method=recon&ctx="
    val uriString: String
    try {
        uriString = prefix + URLEncoder.encode(reconstructionContext, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        return null
    }
    return Uri.parse(uriString)
}

/**
 * Returns the time at the departure or arrival of a section, preferring the alternative time
 * of an alternative connection if one is set.
 */
fun getSectionTime(connection: Connection, sectionIndex: Int, departure: Boolean): Int {
    val section = connection.getSection(sectionIndex)
    val stop: Stop = if (departure) {
        section.getDepartureStop()
    } else {
        section.getArrivalStop()
    }
    var time = -1
    // An alternative connection uses its alternative time when set; a negative value falls back to
    // the normal time.
    if (connection.getAlternativeState() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE) {
        time = if (departure) stop.getAlternativeDepartureTime() else stop.getAlternativeArrivalTime()
    }
    return if (time < 0) (if (departure) stop.getDepartureTime() else stop.getArrivalTime()) else time
}

fun getJourneyTime(connection: Connection, section: ConnectionSection, departure: Boolean): JourneyTime {
    val stop: Stop = if (departure) section.getDepartureStop() else section.getArrivalStop()
    // Pairs the connection's day with the stop time from FcmExecutors.determineTime.
    return JourneyTime(connection.getDate().getDay(), FcmExecutors.determineTime(stop, departure))
}

fun View.createSnackbar(textResId: Int, duration: Int): Snackbar {
    val text = context.getText(textResId)
    return createSnackbar(text, duration)
}

/**
 * The link of an external content: [head] is tried first, the content's alternatives follow as
 * fallbacks. Products are looked up in [tariffSource].
 */
fun buildExternalLink(context: Context, head: app.model2.Typed, itinerary: Itinerary2, tariffSource: TariffSource?): ExternalLink {
    // The head becomes the first target and the alternative contents follow; the head is taken off
    // the list and passed as the first target to try.
    val targets = ArrayList<LinkTarget>()
    for (content in listOf(head) + itinerary.getAlternativeContents()) {
        targets.add(LinkTarget(content.getType(), content.getContent()))
    }
    val source = LinkSource(itinerary.getText(), itinerary.getIconName(), itinerary.getProvider(), targets)
    val lookup = tariffSource?.let { TariffProductLookup { data -> it.getProductData(data) } }
    return createExternalLink(context, targets.removeAt(0), source, lookup)
}

fun getExternalLink(context: Context, itinerary: Itinerary2?, tariffSource: TariffSource?): ExternalLink {
    val link = ExternalLink()
    return if (itinerary != null && itinerary.getHead() != null) buildExternalLink(context, itinerary.getHead(), itinerary, tariffSource) else link
}

fun getPriceText(context: Context, tariffSource: TariffSource?): String? {
    // The total price is assembled as prefix, a no-break space, the formatted amount and the
    // suffix.
    if (tariffSource != null && tariffSource.getTotalPrice() != null) {
        val price: Price = tariffSource.getTotalPrice()
        val prefix = price.getPrefix()
        val suffix = price.getSuffix()
        val amount = price.getAmount()
        val currency = price.getCurrency()
        val builder = StringBuilder()
        if (prefix != null) {
            builder.append(prefix)
            builder.append('\u00a0')
        }
        if (amount != -1 || currency != null) {
            builder.append(formatPrice(context, amount, currency))
        }
        if (suffix != null) {
            builder.append(suffix)
        }
        return builder.toString()
    }
    // Interface versions below 1.24 fall back to the first visible fare with a price, prefixed
    // with the "from" text when its fare set marks prices as "from".
    if (AppUtils.getInterfaceVersion() < 1.24 && tariffSource != null) {
        for (tariffGroup in tariffSource.getTariffGroups()) {
            for (fareSet in tariffGroup.getFareSets()) {
                for (fare in fareSet.getFares()) {
                    if (!fare.isPriceVisible()) {
                        continue
                    }
                    val price = fare.getPrice()
                    if (price != null) {
                        val builder = StringBuilder()
                        if (fareSet.isPriceFrom()) {
                            builder.append(context.getString(R.string.haf_price_from))
                            builder.append(" ")
                        }
                        return builder.append(formatCurrencyPrice(context, price)).toString()
                    }
                }
            }
        }
    }
    return null
}

/**
 * Adds [element] to a holder that is either empty (null), a single element or an [ArrayList].
 */
fun addToInlineList(list: Any?, element: Any?): Any? {
    // Null becomes the element itself, a single element turns into a list holding both, and an
    // existing list receives the element, so one object stays unwrapped until a second arrives.
    var result = list
    if (result == null) {
        result = element
    } else if (result is ArrayList<*>) {
        (result as ArrayList<Any?>).add(element)
    } else {
        val newList = ArrayList<Any?>(4)
        newList.add(result)
        newList.add(element)
        result = newList
    }
    return result
}

/**
 * The request time after start and target were swapped: the same moment as a new object, since the
 * time holds no direction of its own; null ("now") stays null.
 */
fun reversed(time: JourneyTime?): JourneyTime? = time?.let { JourneyTime(it) }
