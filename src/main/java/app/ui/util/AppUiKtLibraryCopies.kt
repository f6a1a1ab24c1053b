// Copies of internal functions of the kotlin, kotlinx.coroutines, kotlinx.serialization and ktor libraries
// (some under the obfuscated names of the libraries' build: w = kotlin, q.a = kotlinx.coroutines, q.b =
// kotlinx.serialization, h.a = io.ktor), that stood in AppUiKt.kt. Nothing in the project calls them and the
// libraries are on the class path: this file stays out of the build (README).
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
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import app.base.AppConfig
import app.base.RequestOptionsStore
import app.channel.setup.ChannelListener
import app.channel.setup.ResultAcceptor
import app.common.StorageException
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
import app.profile.Profile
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
import kotlinx.coroutines.AwaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DeferredCoroutine
import kotlinx.coroutines.LazyDeferredCoroutine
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
import app.bottomnav.span.IconSpan
import app.bottomnav.text.ClickableLinkMovementMethod
import app.common.DurationStyle
import app.common.StopTimeConfig
import app.common.event.EventObserver
import app.common.event.FocusObserver
import app.common.event.NextEventObserver
import app.common.event.Resource
import app.common.event.SelectedObserver
import app.common.event.TagObserver
import app.common.setVisible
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
import app.core.base.OfflineModeManager
import app.base.ScreenStack
import app.core.base.permission.PermissionCheckObservable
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
import app.core.storage.ConfigStore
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
import app.search.support.RequestErrorType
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
import q.a.p0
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
import app.data.LinkType
import app.data.TariffProductLookup
import app.location.LocationService
import app.location.impl.DefaultLocationService
import app.notification.alarm.model.AlarmType
import app.platform.PlatformServices
import app.ticketing.TicketLibrary
import app.ticketing.TicketingFeature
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
import h.a.c.d0
import q.a.e2
import q.a.j0
import q.a.x_2
import java.io.Closeable
import java.nio.charset.CharacterCodingException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.math.pow
import kotlin.math.sqrt
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.DarkModeManager
import app.coroutine.UndispatchedContinuation
import app.coroutine.restoreThreadContext
import app.coroutine.updateThreadContext
import app.core.util.DisplayMode
import app.http.HeaderMap
import app.io.ByteBufferUtils
import app.io.InsufficientContentException
import app.io.IoBuffer
import app.io.Utf8Encoder
import app.model2.ContentType
import app.model2.NotificationDetailsExtended
import app.net.ClientCall
import app.net.ClientEngine
import app.net.ContentSource
import app.net.ObservedResponseWrapper
import app.platform.PlatformSupport
import app.push.ui.CategoryCheckedListener
import de.talnolor.data.GeoRect
import java.text.Collator
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.text.method.LinkMovementMethod
import android.widget.Toast
import app.common.config.HafasConfig
import app.search.support.SearchError
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import q.a.e1
import q.a.j2
import app.model2.Stop2
import app.profile.data.ProfileSerializer
import app.tariff.TariffActions
import app.tariff.TariffList
import app.tariff.config.TariffFilterSelection
import app.tariff.TariffSummary
import de.talnolor.tracking.data.TrackingParam
import io.ktor.http.ParametersBuilder
import io.ktor.http.decodeURLQueryComponent
import io.ktor.utils.io.ByteBufferChannel
import io.ktor.utils.io.ByteChannelSequentialBase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.jvm.javaio.ByteArrayPool
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.resumeCancellableWith
import android.appwidget.AppWidgetManager
import android.content.res.Configuration
import android.os.AsyncTask
import app.base.HomeLocationManager
import io.ktor.utils.io.core.internal.ChunkBuffer
import q.a.a.q_2
import kotlinx.coroutines.launch
import q.a.r1
import q.a.z
import android.content.Intent
import de.talnolor.data.TariffProductData
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.tariff.TariffUpdateTask
import app.base.config.ConfigCache as ServerInfoStore
import app.common.binding.TextObserver
import app.common.binding.VisibilityObserver
import app.model2.ConnectionSection
import app.model2.Itinerary2
import app.model2.Price
import app.model2.Stop
import app.model2.StopRange
import app.model2.StopSequence
import app.model2.TariffSource
import app.request.connection.ConnectionRequestFactory
import app.model2.request.connection.ConnectionRequestParams
import app.service.ServiceHandler
import app.tariff.EmbeddedTariffScreen
import app.tariff.TariffInfoBoxGroupScreen
import app.tariff.TariffInfoBoxGroupViewModel
import app.tariff.TariffLinkHandler
import app.tariff.TariffOverviewScreen
import app.tariff.TariffUpdateCallback
import app.booking.taxi.TaxiBookingFragment
import app.booking.taxi.TierBookingFragment
import app.ticketing.ServiceFeature
import app.ticketing.TicketLibraryConnector
import app.ticketing.web.WebShopScreen
import app.web.WebContentScreen
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import app.util.StorageException
import app.profile.data.Profile
import app.core.ui.span.DirectionIconSpan as IconSpan
import app.ui.text.ClickableMovementMethod as ClickableLinkMovementMethod
import app.core.util.livedata.Resource
import app.base.HomeLocationManager as OfflineModeManager
import app.base.permission.PermissionCheckObservable
import app.storage.ConfigStore
import app.search.support.RequestError.RequestErrorType
import app.model2.ContentType as LinkType
import app.core.ticketing.ServiceFeature as TicketingFeature
import app.base.HomeLocationManager as DarkModeManager
import de.talnolor.app.MainConfig as HafasConfig
import app.tariff.TariffBuilder.TariffSummary
import app.core.data.ConnectionSection
import app.model2.Money as Price
import app.core.data.JourneyStop as Stop
import app.model2.RouteSet as StopSequence
import app.request.connection.ConnectionProduct as ConnectionRequestParams
import app.ticketing.web.TicketWebScreen as WebShopScreen


/**
 * Transfers from [l] to [r] while [timeout] is positive and returns the amount transferred.
 */
suspend fun awaitTimeout(l: h.a.b.a.i, r: h.a.b.a.i, timeout: Long): Long {
    // Passing the same object as both l and r fails here with IllegalArgumentException, before any
    // other check runs.
    require(l !== r)
    if (timeout > 0L && l.p()) {
        throw NullPointerException()
    }
    return 0L
}

/**
 * Connects the given connection. On any throwable it first calls yieldNow, then rethrows either
 * the original throwable or, for a connect timeout, whatever the h.a.d.a.a call returns.
 */
suspend fun connectWithTimeout(connection: HttpURLConnection, request: h.a.a.k.e) {
    try {
        connection.connect()
    } catch (t: Throwable) {
        // yieldNow runs before any rethrow, so it runs for timeouts and for every other failure
        // alike.
        yieldNow()
        // Timeout test: a SocketTimeoutException always counts. A ConnectException counts only
        // when its message contains "timed out"; a null message is read as empty, so it never
        // matches. For example, ConnectException("Connection timed out") takes the let branch,
        // while ConnectException("Connection refused") is rethrown unchanged through the elvis.
        throw t.takeIf { exception ->
            if (exception is SocketTimeoutException) {
                true
            } else {
                exception is ConnectException && exception.message.orEmpty().contains("timed out")
            }
        }
                ?.let {
                    // The message names the request's b value and the connect timeout looked up on
                    // the request, or the word unknown when that lookup or its b gives null. The
                    // timed-out throwable is the second argument.
                    h.a.d.a.a(
                            "Connect timeout has been expired [url=${request.b}, " +
                                    "connect_timeout=${request.a(h.a.a.a.b0.e)?.b ?: "unknown"} ms]", it
                    )
                } ?: t
    }
}

/**
 * Makes the same k(Long.MAX_VALUE, 0) call as readRemaining below, then turns its result into a
 * ByteArray with readPacketBytes.
 */
suspend fun readBytes(channel: h.a.b.a.k): ByteArray {
    return channel.k(Long.MAX_VALUE, 0).readPacketBytes()
}

/**
 * The g field is thrown only when the receiver is a w.h_2.a instance. Any other value, null
 * included, passes without effect. createFailure below builds values of that same type from an
 * exception.
 */
fun Any?.throwIfFailed() {
    (this as? w.h_2.a)?.let { throw it.g }
}

/**
 * Takes one of three creation paths. A receiver lambda that is a w.q.k.a.a instance creates the
 * coroutine through its own b. Any other lambda goes to one of two w.q.j factories, chosen by the
 * completion's context.
 */
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    if (this is w.q.k.a.a) {
        b(receiver, completion)
    } else {
        val context = completion.context
        // An identity check against EmptyCoroutineContext picks the shorter w.q.j.b call. Every
        // other context, even an equal but distinct one, takes w.q.j.c, which is also given the
        // context.
        if (context === EmptyCoroutineContext) {
            w.q.j.b(completion, completion, this, receiver)
        } else {
            w.q.j.c(completion, context, completion, context, this, receiver)
        }
    }

// reads all remaining bytes unless a count is given
fun h.a.b.a.x.i.readBytes(
    n: Int = A().let {
        // A() returns a Long, and a ByteArray length must fit in Int. So any default above
        // Int.MAX_VALUE is rejected with IllegalArgumentException before toInt could wrap it to a
        // wrong size.
        if (it > Int.MAX_VALUE) throw IllegalArgumentException("Unable to convert to a ByteArray: packet is too big")
        it.toInt()
    }
): ByteArray = when {
    // A count of zero returns the existing h.a.b.a.x.r.d.a_4 value instead of allocating. Any
    // other count allocates exactly n bytes and has h.a.b.a.x.m.a fill them from offset 0.
    n != 0 -> ByteArray(n).also { h.a.b.a.x.m.a(this, it, 0, n) }
    else -> h.a.b.a.x.r.d.a_4
}

fun h.a.b.a.x.l.discardExact(n: Int) {
    // a0 is given n as a Long and must report back exactly n. If it reports fewer, for example 3
    // of 5 requested, the method throws IllegalStateException naming both counts.
    val discarded = a0(n.toLong())
    if (discarded != n.toLong()) {
        throw IllegalStateException("Only $discarded bytes were discarded of $n requested")
    }
}

/**
 * Fills dst from a chain of heads taken with P(1), and returns how many bytes were copied. It
 * throws EOFException if the heads run out before dst is full.
 */
fun h.a.b.a.x.i.readFully(dst: ByteBuffer): Int {
    var copied = 0
    while (dst.hasRemaining()) {
        // The loop also ends when P(1) yields null. The EOF check after the loop then decides
        // whether that was an error.
        val head = P(1) ?: break
        val thisCopy = dst.remaining()
        // headRemaining is the head's m() minus j(). This is the most that the readFully(dst,
        // length) overload below accepts without throwing.
        val headRemaining = head.m() - head.j()
        // dst needs less than this head holds: only dst.remaining() bytes are copied, g0 is called
        // with the head's new j(), and the loop stops. An exact fit is not taken here; it goes
        // through the whole-head path, which passes the head to S.
        if (thisCopy < headRemaining) {
            head.readFully(dst, thisCopy)
            g0(head.j())
            copied += thisCopy
            break
        }

        // The whole head is copied and then passed to S before the next P(1). Example: with 10
        // bytes of room and heads of 4 and 8, the first head is copied whole (4). The second has 8
        // but only 6 are needed, so the partial branch copies 6, and copied ends at 10.
        head.readFully(dst, headRemaining)
        S(head)
        copied += headRemaining
    }

    if (dst.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }

    return copied
}

/**
 * Runs the handler for an element that was not delivered and returns the exception to carry on. If
 * the handler succeeds, that is the given exception, unchanged or null. If the handler throws, it
 * is a new q.a.a.x_2 or the given exception with the handler's throwable added as suppressed.
 */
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

fun h.a.b.a.x.c.readFully(dst: ByteBuffer, length: Int) {
    val memory = m
    val position = j()
    // The bounds check comes before any change to dst. If fewer than length bytes lie between j()
    // and m(), EOFException is thrown and dst's limit is never touched.
    if (m() - position < length) {
        throw EOFException("Not enough bytes to read a buffer content of size $length.")
    }
    val prevLimit = dst.limit()
    try {
        // dst's limit is narrowed to position plus length so that copyTo can fill at most length
        // bytes. The finally restores the old limit even if copying throws. Example: position 2,
        // length 5 and limit 16 give a limit of 7 during the copy and 16 afterwards.
        dst.limit(dst.position() + length)
        memory.copyTo(dst, position)
    } finally {
        dst.limit(prevLimit)
    }
    // f(length) is called only after a successful copy, so an EOF or a failed copy leaves the
    // source as it was.
    f(length)
}

fun readFully(source: h.a.b.a.x.c, destination: ByteArray, offset: Int, length: Int) {
    val memory = source.m
    val view = source.j()

    // Same bounds rule as the ByteBuffer overload: fewer than length bytes between j() and m()
    // throws EOFException before anything is copied.
    if (source.m() - view < length) {
        throw EOFException("Not enough bytes to read a byte array of size $length.")
    }

    // A writable heap buffer is copied straight from its backing array, shifted by arrayOffset.
    // Any other buffer is read through a duplicate, which has its own position, so memory's own
    // position and limit stay unchanged.
    if (memory.hasArray() && !memory.isReadOnly) {
        System.arraycopy(memory.array(), memory.arrayOffset() + view, destination, offset, length)
    } else {
        val duplicate = memory.duplicate()
        duplicate.position(view)
        duplicate.get(destination, offset, length)
    }

    // As in the other overload, f(length) runs only once the bytes are in destination.
    source.f(length)
}

/**
 * Reads all bytes from this [h.a.b.a.k] channel and returns result as [h.a.b.a.x.i].
 * Do not use this function with infinite streams.
 */
suspend fun h.a.b.a.k.readRemaining(): h.a.b.a.x.i {
    return this.k(Long.MAX_VALUE, 0)
}


fun h.a.b.a.k.cancel(): Boolean {
    return this.h(null)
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
    // A new decoder is made for each call, so no partial state carries over between calls. It is
    // given endOfInput false while chunks are read, and true only in the flush loop at the end.
    val decoder = charset.newDecoder()

    // Only the starting capacity of the StringBuilder depends on this. It is A() for the first
    // input kind, A() but at least 16 for the second, and 16 otherwise, always capped by limit.
    // Example: A() of 5 on an h.a.b.a.x.a input gives 16, and a limit of 10 caps any estimate at
    // 10.
    val estimate = when (this) {
        is h.a.b.a.x.i -> A()
        is h.a.b.a.x.a -> A().coerceAtLeast(16L)
        else -> 16L
    }.coerceAtMost(limit.toLong()).toInt()

    val result = StringBuilder(estimate)
    // Every decode call writes into this one 8192-char buffer, which is cleared before and flipped
    // after the call. Lowering its limit to the characters still allowed is how limit is enforced,
    // so copied never passes limit.
    val output = CharBuffer.allocate(8192)
    var copied = 0
    // size is the least number of bytes a chunk must offer between j() and m() before it is
    // decoded. It starts at 1, and readSize supplies the next value after each decode.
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
                // A chunk with fewer than size bytes left is not decoded. It falls through to the
                // chunk-selection step, which asks for a chunk of at least size bytes.
                if (after >= size) {
                    val remaining = limit - copied
                    // Once limit characters are taken, size becomes 0. The next chunk is still
                    // chosen, and then the size check ends the loop.
                    if (remaining == 0) {
                        size = 0
                    } else {
                        val start = chunk.j()
                        val available = chunk.m() - start
                        val source = h.a.b.a.u.c.d(chunk.m, start, available)

                        output.clear()
                        if (remaining < 8192) {
                            output.limit(remaining)
                        }

                        val state = decoder.decode(source, output, false)
                        output.flip()

                        // Characters are counted and appended before the malformed check, so text
                        // decoded just before a bad sequence is already in result when that check
                        // runs.
                        copied += output.remaining()
                        result.append(output)

                        if (state.isMalformed || state.isUnmappable) {
                            h.a.b.a.v.a.d(state)
                        }
                        // An underflow that leaves bytes in source means the decoder is waiting
                        // for more of a multi-byte sequence. Each such result raises readSize by
                        // one, so later chunks must offer more bytes; any other result resets it
                        // to 1. Example: a 3-byte character split after 2 bytes makes readSize 2
                        // after the first underflow, then 3 if that happens again.
                        readSize = if (state.isUnderflow && source.hasRemaining()) readSize + 1 else 1
                        // The decoder may move source's position but not its limit. A changed
                        // limit fails this check with IllegalStateException before chunk.f is
                        // called.
                        check(source.limit() == available) { "Buffer's limit change is not allowed" }
                        chunk.f(source.position())
                        size = readSize
                    }
                    after = chunk.m() - chunk.j()
                }

                // release is cleared before the branch calls below. If one of them throws or
                // returns null, the finally block skips the b call for the old chunk.
                release = false
                // Three cases. With nothing left, d(this, chunk) supplies the next chunk. With at
                // least size bytes left and chunk.k minus chunk.h() at least 8, the same chunk is
                // decoded again. Otherwise b hands the chunk in and c(this, size) asks for one
                // with size bytes.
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
                // A size of zero or less, set when limit was reached, stops the loop only after
                // the new chunk is held. That chunk then gets the b call in finally.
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
        // The flush loop also stops at limit, even if the decoder still holds characters, so the
        // result never exceeds limit.
        if (remaining == 0) break

        if (remaining < 8192) {
            output.limit(remaining)
        }

        // Each pass gives the decoder h.a.b.a.v.a.b with endOfInput true. The loop repeats while
        // the decoder reports overflow, which means it had more characters than the output had
        // room for.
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

fun cancel(context: CoroutineContext, cause: CancellationException?, mask: Int, marker: Any?) {
    val job = context[Job.e]
    if (job != null) {
        job.h(null)
    }
}

/**
 * A q.a.z state becomes a failure holding its a field. Every other state, null included, is cast
 * to T unchecked, so a wrong type shows up only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is q.a.z) Result.failure(state.a) else Result.success(state as T)

/**
 * A success value is stored as it is, or wrapped with the handler in q.a.a0 when onCancellation is
 * given. A failure becomes a q.a.z holding the exception, which recoverResult above turns back
 * into a failure.
 */
fun <T> toState(result: Result<T>, onCancellation: ((Throwable) -> Unit)?): Any? {
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        if (onCancellation != null) q.a.a0(result.getOrNull(), onCancellation) else result.getOrNull()
    } else {
        q.a.z(exception, false, 2)
    }
}

fun cancel(job: Job, cause: CancellationException?, mask: Int, marker: Any?) {
    job.h(null)
}

fun CharsetEncoder.encode(input: CharSequence, fromIndex: Int, toIndex: Int): h.a.b.a.x.i {
    // The builder is closed only when encoding throws. On success the result of h0() is returned
    // and the builder is not closed here.
    val builder = h.a.b.a.x.q_2.a(0)
    try {
        encodeToImpl(builder, input, fromIndex, toIndex)
        return builder.h0()
    } catch (t: Throwable) {
        builder.close()
        throw t
    }
}

/**
 * Walks the chain from this node. The next link is read with S() before k0(pool) runs on the
 * current node. A null receiver does nothing.
 */
fun h.a.b.a.x.r.a?.releaseAll(pool: h.a.b.a.a0.f_2<h.a.b.a.x.r.a>) {
    var current = this
    while (current != null) {
        val next = current.S()
        current.k0(pool)
        current = next
    }
}

fun CharsetEncoder.encodeToImpl(destination: h.a.b.a.x.p, input: CharSequence, fromIndex: Int, toIndex: Int): Int {
    var start = fromIndex
    // An empty or reversed range writes nothing and returns 0 before any buffer is requested from
    // destination.
    if (start >= toIndex) {
        return 0
    }
    // Two phases, each with its own buffer from e(destination, size, previous) and a finally that
    // passes the last buffer to a. The first encodes the characters of the range; the second calls
    // h.a.b.a.v.a.a until it returns true.
    var buffer = h.a.b.a.x.r.d.e(destination, 1, null)
    var bytesWritten = 0
    try {
        while (true) {
            // Bytes are counted as the drop in h() minus m() across each call, not from the number
            // of characters consumed.
            val before = buffer.h() - buffer.m()
            val consumed = h.a.b.a.v.a.b(this, input, start, toIndex, buffer)
            // A negative count would move start backwards, so it fails this check with
            // IllegalStateException.
            check(consumed >= 0)
            start += consumed
            bytesWritten += before - (buffer.h() - buffer.m())
            // Next request size: 0 ends the loop once all input is consumed, 8 when the last call
            // consumed nothing, and 1 otherwise. Example: a call that consumed 0 characters asks e
            // for a buffer of 8 before the next try.
            val sizeHint = if (start >= toIndex) {
                0
            } else if (consumed == 0) {
                8
            } else {
                1
            }
            if (sizeHint <= 0) {
                break
            }
            buffer = h.a.b.a.x.r.d.e(destination, sizeHint, buffer)
        }
    } finally {
        h.a.b.a.x.r.d.a(destination, buffer)
    }
    var tailBuffer = h.a.b.a.x.r.d.e(destination, 1, null)
    var tailWritten = 0
    // The tail size starts at 1, grows by one after each false result (2, 3, 4, ...), and becomes
    // 0 on true, which ends the loop.
    var size = 1
    try {
        while (true) {
            val before = tailBuffer.h() - tailBuffer.m()
            if (h.a.b.a.v.a.a(this, tailBuffer)) {
                size = 0
            } else {
                size++
            }
            tailWritten += before - (tailBuffer.h() - tailBuffer.m())
            if (size <= 0) {
                break
            }
            tailBuffer = h.a.b.a.x.r.d.e(destination, size, tailBuffer)
        }
    } finally {
        h.a.b.a.x.r.d.a(destination, tailBuffer)
    }
    // The total covers both phases: the bytes for the characters plus the bytes of the closing
    // step.
    return bytesWritten + tailWritten
}

/**
 * Adds up m() minus j() over this node and every node reached through g0(). The do-while always
 * counts the receiver. Example: nodes holding 3, 0 and 5 give 8.
 */
fun h.a.b.a.x.r.a.remainingAll(): Long {
    var total = 0L
    var current: h.a.b.a.x.r.a? = this
    do {
        total += (current!!.m() - current.j()).toLong()
        current = current.g0()
    } while (current != null)
    return total
}

fun q.a.l2.o<*>.cancelConsumed(cause: Throwable?) {
    // A null cause passes null to h, and a CancellationException is passed as it is. Any other
    // throwable goes to createCancellationException with the fixed message and is passed as its
    // second argument.
    h(cause?.let {
        it as? CancellationException ?: createCancellationException("Channel was consumed, consumer had failed", it)
    })
}

/**
 * A CoroutineExceptionHandler in the context receives the exception, and nothing else runs. If
 * there is none, or the handler itself throws, the exception ends up at q.a.h0.a.
 */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        var handled = exception
        // If the handler rethrew the very same exception, it is passed on alone. A different
        // throwable is wrapped in a RuntimeException, and addSuppressed is called with the wrapper
        // and the original exception.
        if (exception !== t) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
            addSuppressed(wrapped, exception)
            handled = wrapped
        }
        q.a.h0.a(context, handled)
        return
    }
    q.a.h0.a(context, exception)
}

fun createAttributes(concurrent: Boolean): h.a.e.b =
    if (concurrent) h.a.e.l() else h.a.e.p()

fun String.caseInsensitive(): h.a.e.k = h.a.e.k(this)

fun <T> resume(task: q.a.s0<in T>, delegate: Continuation<T>, undispatched: Boolean) {
    // The task's state from g() becomes a Result. A non-null c(state) means failure; otherwise
    // d(state) supplies the value.
    val state = task.g()
    val exception = task.c(state)
    val result = if (exception != null) {
        Result.failure<T>(exception)
    } else {
        Result.success(task.d<T>(state))
    }
    // Undispatched path: the delegate is cast to q.a.a.f_2, which throws ClassCastException for
    // any other type. Its n field is resumed directly. q.a.a.a.c runs before the resume, and its
    // return value goes to q.a.a.a.a in finally, so that call runs even if resumeWith throws.
    if (undispatched) {
        val dispatched = delegate as q.a.a.f_2<T>
        val context = dispatched.context
        val countOrElement = q.a.a.a.c(context, dispatched.l)
        try {
            dispatched.n.resumeWith(result)
        } finally {
            q.a.a.a.a(context, countOrElement)
        }
    } else {
        delegate.resumeWith(result)
    }
}

fun createByteChannel(autoFlush: Boolean): h.a.b.a.g =
    h.a.b.a.b(autoFlush, h.a.b.a.y.d.e, 8)

/**
 * Collects upstream into collector. It returns the upstream throwable to be handled, null if
 * collection finished normally, and rethrows the cases below instead of returning them.
 */
suspend fun <T> q.a.m2.d<T>.catchImpl(collector: q.a.m2.e<in T>): Throwable? {
    // holds an exception thrown by the downstream collector
    val fromDownstream = Ref.ObjectRef<Throwable?>()
    fromDownstream.element = null
    try {
        b(q.a.m2.m(collector, fromDownstream))
    } catch (e: Throwable) {
        val downstream = fromDownstream.element
        // A throwable equal to the one recorded from the downstream collector is always rethrown,
        // never returned. Errors of the consumer therefore pass through rather than being treated
        // as upstream failures.
        if (!(downstream != null && downstream == e)) {
            // Also rethrown: a throwable equal to the cause N() of this coroutine's cancelled Job.
            // Example: if the job is cancelled and N() returns e itself, cancelled stays true and
            // e is thrown. With no job, or a job that is not cancelled, e is returned.
            val job = coroutineContext[Job.e]
            var cancelled = true
            if (job == null || !job.isCancelled) {
                cancelled = false
            } else {
                val cancellation = job.N()
                if (cancellation == null || cancellation != e) {
                    cancelled = false
                }
            }
            if (!cancelled) {
                return e
            }
        }
        throw e
    }
    return null
}

suspend fun executeWithinCallContext(engine: h.a.a.j.e, requestData: h.a.a.k.e): h.a.a.k.h_2 {
    // callJob is built from the request's f field. The engine's f() context plus callJob and
    // h.a.a.j.j.a form the context the call runs in.
    val parentJob = requestData.f
    val callJob: q.a.q1 = q.a.o1(parentJob)
    val callContext = engine.f().plus(callJob).plus(h.a.a.j.j.a)
    val currentJob = coroutineContext[Job.e]
    // When the caller runs inside a Job, invokeOnCompletion registers h.a.a.j.m(callJob) on it.
    // callJob.K then registers h.a.a.j.l with the returned handle. Without a current job this step
    // is skipped.
    if (currentJob != null) {
        val onParentCancelled = invokeOnCompletion(currentJob, true, false, h.a.a.j.m(callJob), 2, null)
        callJob.K(false, true, h.a.a.j.l(onParentCancelled))
    }
    val sharedContext = callContext.plus(h.a.a.j.k(callContext))
    // h.a.a.j.c(engine, requestData, null) runs through async in the shared context. The caller
    // suspends in p0.G0 on that deferred, with its raw continuation.
    val deferred = async(engine, sharedContext, null, h.a.a.j.c(engine, requestData, null), 2, null)
    return suspendCoroutineUninterceptedOrReturn { continuation -> p0.G0(deferred as p0, continuation) }
}

fun h.a.a.k.d.header(key: String, value: Any?) {
    // Null values are skipped silently. Any other value is added under key as its toString()
    // through c.a.
    if (value != null) {
        c.a(key, value.toString())
    }
}

suspend fun h.a.a.i.b.save(): h.a.a.i.b {
    // If b() returns null, this throws IllegalStateException before anything is read.
    val client = b() ?: throw IllegalStateException("Failed to save call in different native thread.")
    val savedCall = h.a.a.i.e(client)
    // The response body is read completely so the saved call can be replayed.
    val packet = readRemaining(d().d())
    // The two parts are set only after the packet has been read completely. The second part is
    // built from readBytes(packet) together with d().
    savedCall.h(h.a.a.i.f_2(savedCall, c()))
    savedCall.i(h.a.a.i.g(savedCall, readBytes(packet), d()))
    return savedCall
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.serializerOrNull(): KSerializer<T>? {
    var serializer = q.b.j.a.m(this) as KSerializer<T>?
    if (serializer == null) {
        // Fall back to the built-in serializers of primitive types.
        serializer = q.b.m.d1.a_4[this] as KSerializer<T>?
    }
    return serializer
}

/**
 * Returns null only when the charset parameter is absent. Charset.forName throws
 * IllegalCharsetNameException or UnsupportedCharsetException for a bad or unknown name rather than
 * returning null.
 */
fun h.a.c.k.charset(): Charset? {
    val name = a("charset")
    return if (name != null) Charset.forName(name) else null
}

/**
 * The module from decoder.b() is asked first for the base class a() and klassName. Only when it
 * gives null is q.b.j.a.C called with the same name and base.
 */
fun <T : Any> q.b.m.b<T>.findPolymorphicSerializer(decoder: q.b.l.b, klassName: String?): q.b.a<out T> =
    decoder.b().c(a(), klassName) ?: q.b.j.a.C(klassName, a())

/**
 * Same order for encoding: the encoder's module is asked with the runtime value first, and
 * q.b.j.a.D gets the value's class and the base only on null.
 */
fun <T : Any> q.b.m.b<T>.findPolymorphicSerializer(encoder: Encoder, value: T): q.b.g<T> =
    encoder.b().d(a(), value) ?: q.b.j.a.D(value::class, a())

fun h.a.b.a.n.close(): Boolean = c(null)

// The parent is ignored; the job never has one.
fun createEmptyJob(parent: Job? = null): x_2 {
    return e2(null)
}

// The cause is ignored; the channel is always closed without one.
fun q.a.l2.s_2<*>.offerNull(cause: Throwable? = null): Boolean = c(null)

fun throwSuppressed(e: Throwable): Nothing {
    // Throws whatever h.a.b.a.a.b(e, e) returns, or e itself when that call gives null.
    throw h.a.b.a.a.b(e, e) ?: e
}

suspend fun <T> collectCatching(
    collector: q.a.m2.e<T>,
    action: suspend q.a.m2.e<T>.(Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        // action runs with the upstream cause. If it throws something other than that cause,
        // addSuppressedException is called with the new throwable and the cause, and the new
        // throwable is rethrown. With a null cause, nothing is added.
        action(collector, cause)
    } catch (e: Throwable) {
        if (cause != null && cause !== e) {
            addSuppressedException(e, cause)
        }
        throw e
    }
}

fun h.a.a.k.d.url(scheme: String = "http", host: String = "localhost", port: Int = 0, path: String = "/", block: d0.() -> Unit = {}) {
    // Scheme (through h.a.c.h0.i.a), host, port and path are set on a_4 in that order. Then block
    // runs on the same builder, so anything it sets wins over these arguments. A port of 0 is the
    // default.
    val url: d0 = a_4
    url.e(h.a.c.h0.i.a(scheme))
    url.d(host)
    url.c = port
    url.b(path)
    a_4.block()
}

fun h.a.a.k.d.url(urlString: String) {
    h.a.c.t_2.e(a_4, urlString)
}

tailrec fun h.a.b.a.x.r.a.findTail(): h.a.b.a.x.r.a {
    // Follows g0() until it returns null and returns the last node reached. tailrec turns the
    // recursion into a loop, so long chains do not grow the stack.
    val next = g0() ?: return this
    return next.findTail()
}

suspend fun <T> withCoroutineContext(context: CoroutineContext, block: suspend j0.() -> T): T {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        val newContext = oldContext + context
        newContext.checkCompletion()
        // The merged context is the very same object, so block starts undispatched in a q.a.a.q_2
        // with no change of thread context.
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
                q.a.a.a.a(newContext, oldValue)
            }
        }
        // A different interceptor: y0() is called, block is started cancellable inside a q.a.r0,
        // and whatever G0() returns is what this suspension returns.
        val coroutine = q.a.r0(newContext, uCont)
        coroutine.y0()
        block.startCoroutineCancellable(coroutine, coroutine)
        coroutine.G0()
    }
}

/**
 * Only the exact strings https and wss count. Comparison is case-sensitive, so HTTPS in capitals
 * gives false.
 */
fun h.a.c.h0.isSecure(): Boolean = a_4 == "https" || a_4 == "wss"

/**
 * Writes all remaining bytes of [source] into this buffer.
 */
fun h.a.b.a.x.c.writeFully(source: ByteBuffer) {
    // count is fixed before copying. Room is h() minus m(); less room than count throws
    // h.a.b.a.x.n before any byte moves.
    val count = source.remaining()

    val dst = this.m
    val dstOffset = this.m()
    val size = this.h() - dstOffset

    if (size < count) {
        throw h.a.b.a.x.n("buffer content", count, size)
    }

    // A writable heap source has its remaining bytes wrapped as a big-endian slice for
    // h.a.b.a.u.c.b. That wrapper has its own position, so the source's position is moved to its
    // limit by hand afterwards.
    if (source.hasArray() && !source.isReadOnly) {
        val length = source.remaining()
        h.a.b.a.u.c.b(
            ByteBuffer.wrap(source.array(), source.arrayOffset() + source.position(), length).slice().order(
                ByteOrder.BIG_ENDIAN), dst, 0, length, dstOffset)
        source.position(source.limit())
    } else {
        // Any other source is put into a slice of a duplicate of dst limited to count bytes. put
        // advances the source's position itself, and dst's own position and limit stay as they
        // were.
        val buffer = dst.duplicate()
        buffer.position(dstOffset)
        buffer.limit(dstOffset + count)
        buffer.slice().put(source)
    }

    // a(count) runs after either path, once all count bytes have been written.
    this.a(count)
}

/**
 * Appends all entries of [builder] to this builder.
 */
fun h.a.e.r_2.appendAll(builder: h.a.e.r_2): h.a.e.r_2 {
    // Each entry of builder.a is passed to c(key, value) in the set's iteration order. The
    // receiver is returned so calls can be chained.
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
 * Writes the body of [content] into [stream] and closes the stream afterwards.
 */
@Throws(IOException::class)
suspend fun writeContent(content: h.a.c.k0.a, stream: OutputStream, context: CoroutineContext) {
    // use closes the stream on normal return and on any exception, including the h.a.a.i.j thrown
    // for content of a kind not listed.
    stream.use { output ->
        when (content) {
            is h.a.c.k0.a.a_2 -> output.write(content.d())
            is h.a.c.k0.a.c -> copyToStream(content.d(), output, Long.MAX_VALUE)
            is h.a.c.k0.a.d -> {
                // the content writes itself into a channel that is then copied into the stream
                val channel = (h.a.b.a.r_2.b(e1.g, context, false) { content.d(a()) } as h.a.b.a.o).h
                // Long.MAX_VALUE as the limit means copyToStream keeps going until the channel
                // reports -1.
                copyToStream(channel, output, Long.MAX_VALUE)
            }
            else -> throw h.a.a.i.j(content)
        }
    }
}

/**
 * Suspends the current coroutine so that other coroutines of its dispatcher get a chance to run.
 */
suspend fun yield(): Unit = suspendCoroutineUninterceptedOrReturn { cont ->
        val context = cont.context
        // checkCompletion runs before anything is dispatched, so its outcome decides whether the
        // function gets further.
        context.checkCompletion()
        // A continuation that is not a q.a.a.f_2 after interception returns Unit at once, without
        // suspending.
        val dispatchedContinuation = cont.intercepted() as? q.a.a.f_2
            ?: return@suspendCoroutineUninterceptedOrReturn Unit
        // When m.B(context) is true, Unit and 1 are set on the continuation, it is handed to m.x,
        // and the coroutine suspends.
        if (dispatchedContinuation.m.B(context)) {
            dispatchedContinuation.j_2 = Unit
            dispatchedContinuation.i = 1
            dispatchedContinuation.m.x(context, dispatchedContinuation)
            COROUTINE_SUSPENDED
        } else {
            // Otherwise m.x gets the continuation with j2() added to the context. The
            // yieldContext's g flag, read after that call, decides what happens next; false means
            // the coroutine suspends.
            val yieldContext = j2()
            dispatchedContinuation.j_2 = Unit
            dispatchedContinuation.i = 1
            dispatchedContinuation.m.x(context + yieldContext, dispatchedContinuation)
            if (yieldContext.g) {
                // run the continuation on this thread's event loop if it has queued work
                val eventLoop = q.a.g2.a()
                val queue = eventLoop.j_2
                if (queue != null && queue.b != queue.c) {
                    // If r0() is true, the continuation is queued with i0 and the coroutine
                    // suspends. Otherwise m0(true) marks the loop, the continuation runs on this
                    // thread, M0 is called until it returns false, and P(true) undoes the mark in
                    // finally. A throwable from that run goes to f(e, null), and Unit is returned
                    // without suspending.
                    if (eventLoop.r0()) {
                        dispatchedContinuation.j_2 = Unit
                        dispatchedContinuation.i = 1
                        eventLoop.i0(dispatchedContinuation)
                        COROUTINE_SUSPENDED
                    } else {
                        eventLoop.m0(true)
                        try {
                            dispatchedContinuation.run()
                            while (eventLoop.M0()) {
                            }
                        } catch (e: Throwable) {
                            dispatchedContinuation.f(e, null)
                        } finally {
                            eventLoop.P(true)
                        }
                        Unit
                    }
                } else {
                    // Nothing is queued on this thread's loop, so yield returns Unit immediately,
                    // without suspending.
                    Unit
                }
            } else {
                COROUTINE_SUSPENDED
            }
        }
    }

fun throwNotEnoughFreeSpace(count: Int): Nothing {
    throw h.a.b.a.x.e("Not enough free space available to write $count character(s).")
}
// Runs the block in place; returns COROUTINE_SUSPENDED while the coroutine has not completed yet
fun <T, R> runUninterceptedOrReturn(coroutine: q_2<in T>, receiver: R, block: suspend R.() -> T): Any? {
    coroutine.y0()
    // A throwable thrown while block is starting becomes a z state instead of propagating. It then
    // goes through the same b0 completion as a returned value.
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        z(e)
    }
    var state: Any? = COROUTINE_SUSPENDED
    if (result !== COROUTINE_SUSPENDED) {
        val completion = coroutine.b0(result)
        // r1.b from b0 keeps the returned state as COROUTINE_SUSPENDED. Any other completion
        // either throws or is unwrapped by r1.a.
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


/**
 * Pairs with throwIfFailed above: the value made here is of the type that throwIfFailed checks
 * for.
 */
fun createFailure(exception: Throwable): Any {
    return w.h_2.a(exception)
}

fun h.a.a.k.d.parameter(key: String, value: Any?) {
    // Null values add no parameter. Any other value is added as its toString() through a_4.g.a.
    if (value != null) {
        a_4.g.a(key, value.toString())
    }
}

fun debugString(continuation: Continuation<*>): String {
    val result: String
    // A q.a.a.f_2 continuation uses its own toString. Others get their string, an @ and
    // hexAddress. If building that throws, the class name replaces the continuation's toString.
    if (continuation is q.a.a.f_2<*>) {
        result = continuation.toString()
    } else {
        result = runCatching { "$continuation@${hexAddress(continuation)}" }
                .getOrElse { continuation.javaClass.name + "@" + hexAddress(continuation) }
    }
    return result
}

/**
 * Reads one parameter starting at [start], adds it to [parameters] if it has a name
 * and returns the index where parsing stopped.
 */
fun parseParameter(text: String, start: Int, parameters: Lazy<ArrayList<h.a.c.j>>): Int {
    // Scans forward from start. A ',' or ';' before any '=' ends a name with an empty value, an
    // '=' starts a value, and reaching the end also ends a bare name. The index returned is that
    // of the stopping character, not one past it.
    var index = start
    while (index <= text.lastIndex) {
        val ch = text[index]
        if (ch != ',' && ch != ';') {
            if (ch != '=') {
                index++
                continue
            }
            val valueStart = index + 1
            // Three value forms: empty when '=' is the last character, unquoted up to the next ','
            // or ';', or quoted.
            val (valueEnd, value) = run {
                if (text.length == valueStart) {
                    return@run valueStart to ""
                }
                // Unquoted example: in a=1 ; b with start 0, the value runs from index 2 to the
                // ';' at 4. The text between goes through trimmedSubstring, and 4 is returned.
                if (text[valueStart] != '"') {
                    var end = valueStart
                    while (end <= text.lastIndex) {
                        val c = text[end]
                        if (c == ',' || c == ';') {
                            return@run end to trimmedSubstring(text, valueStart, end)
                        }
                        end++
                    }
                    return@run end to trimmedSubstring(text, valueStart, end)
                }
                var position = valueStart + 1
                val builder = StringBuilder()
                while (position <= text.lastIndex) {
                    val c = text[position]
                    // A quote followed by text other than spaces and then ';' is copied into the
                    // value, and scanning goes on. Example: for x="a"b the inner quote is kept,
                    // the end of the text is reached, and the value becomes "a"b with the returned
                    // index at text.length.
                    if (c == '"') {
                        val afterQuote = position + 1
                        var next = afterQuote
                        while (next < text.length && text[next] == ' ') {
                            next++
                        }
                        // a closing quote only ends the value at the end of the text or before ';'
                        if (next == text.length || text[next] == ';') {
                            // afterQuote, not next, is returned, so the spaces and the ';' are
                            // left for the caller to read.
                            return@run afterQuote to builder.toString()
                        }
                    }
                    // A backslash escape is only honoured when another character follows it.
                    // Otherwise the backslash is copied as is.
                    if (c == '\\' && position < text.lastIndex) {
                        builder.append(text[position + 1])
                        position += 2
                        continue
                    }
                    builder.append(c)
                    position++
                }
                // unterminated quote: the opening quote stays part of the value
                position to "\"" + builder.toString()
            }
            // The name is the text from start to the '=', passed through trimmedSubstring. An
            // empty name drops the parameter, but the returned index still skips past its value.
            val name = trimmedSubstring(text, start, index)
            if (name.isNotEmpty()) {
                parameters.value.add(h.a.c.j(name, value))
            }
            return valueEnd
        }
        // A ',' or ';' reached before any '=' ends a parameter with an empty value. The
        // separator's own index is returned.
        val name = trimmedSubstring(text, start, index)
        if (name.isNotEmpty()) {
            parameters.value.add(h.a.c.j(name, ""))
        }
        return index
    }
    // The end of the text was reached without '=' or a separator, so the rest is taken as a bare
    // name.
    val name = trimmedSubstring(text, start, index)
    if (name.isNotEmpty()) {
        parameters.value.add(h.a.c.j(name, ""))
    }
    return index
}

fun String.toDoubleOrNull(): Double? {
    var result: Double? = null
    try {
        if (w.z.h_2.a_4.g.matcher(this).matches()) {
            result = this.toDouble()
        }
    } catch (e: NumberFormatException) {
    }
    return result
}

/**
 * Applies the default buffer settings selected by the bits of [mask].
 */
fun <T> bufferWithDefaults(flow: Flow<T>, capacity: Int, onBufferOverflow: BufferOverflow?, mask: Int, marker: Any?): Flow<T> {
    // Bit 1 of the mask resets the capacity to BUFFERED (-2). Bit 2 selects SUSPEND, otherwise the
    // given overflow is kept.
    var bufferCapacity = capacity
    if ((mask and 1) != 0) {
        bufferCapacity = -2
    }
    var overflow: BufferOverflow? = if ((mask and 2) != 0) {
        BufferOverflow.SUSPEND
    } else {
        onBufferOverflow
    }
    // Valid capacities are any non-negative count, -2 or -1. For example, -3 throws
    // IllegalArgumentException here. Example of the mask: mask 3 with capacity 5 turns into -2
    // with SUSPEND.
    require(bufferCapacity >= 0 || bufferCapacity == -2 || bufferCapacity == -1) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $bufferCapacity"
    }
    // CONFLATED (-1) is only accepted together with SUSPEND.
    require(bufferCapacity != -1 || overflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // CONFLATED is rewritten only after both checks: it becomes capacity 0 with DROP_OLDEST.
    if (bufferCapacity == -1) {
        overflow = BufferOverflow.DROP_OLDEST
        bufferCapacity = 0
    }
    // A q.a.m2.i0.m flow is asked through d to apply the settings with EmptyCoroutineContext. Any
    // other flow is wrapped in a new q.a.m2.i0.h_2.
    return if (flow is q.a.m2.i0.m<*>) (flow as q.a.m2.i0.m<T>).d(EmptyCoroutineContext, bufferCapacity, overflow)
    else q.a.m2.i0.h_2(flow, null, bufferCapacity, overflow, 2)
}

fun <T> Sequence<T>.toList(): List<T> {
    // Elements are gathered into an ArrayList in iteration order, and the list goes through
    // w.p.f_2.u before being returned.
    val list = ArrayList<T>()
    for (element in this) {
        list.add(element)
    }
    return w.p.f_2.u(list)
}


/**
 * Starts a nested coroutine [block] and returns a [Deferred] for access to the started routine like await
 */
fun <T> CoroutineScope.createDeferred(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = newCoroutineContext(context)
    // A lazy start gets a LazyDeferredCoroutine that holds on to block. Any other start gets a
    // DeferredCoroutine created active, and start then runs block in the way start selects.
    val coroutine = if (start.isLazy) LazyDeferredCoroutine(newContext, block)
    else DeferredCoroutine<T>(newContext, true)

    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Awaiting multiple [Deferred] values in parallel, may be used with an empty [Collection]
 *
 * @return List of results or empty List.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> =
    if (isEmpty()) emptyList() else AwaitAll(toTypedArray()).await()

public inline suspend fun ByteReadChannel.copyChannels(
    dst: ByteWriteChannel,
    limit: Long
): Long {
    // Copying a channel into itself is rejected, as is a negative limit, both with
    // IllegalArgumentException.
    require(this !== dst)

    require(limit >= 0)

    // The copy routine depends on the pair of types. Two ByteBufferChannels use copyDirect, and
    // two ByteChannelSequentialBase channels use await. Any mixed or other pair goes through the
    // generic copyToSuspend.
    return if (this is ByteBufferChannel && dst is ByteBufferChannel)
        dst.copyDirect(this, limit, null)
    else if (this is ByteChannelSequentialBase && dst is ByteChannelSequentialBase)
        await(dst, limit)
    else
        copyToSuspend(dst, limit)
}

public inline fun <T> Continuation<T>.getCancellableContinuation(): CancellableContinuationImpl<T> {
    // A continuation that is not dispatched always gets a new CancellableContinuationImpl in mode
    // 2. A dispatched one reuses the claimed continuation only if resetStateReusable succeeds, and
    // otherwise gets a new one too.
    if (this !is DispatchedContinuation<T>)
        return CancellableContinuationImpl(this, 2)

    return claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
        ?: CancellableContinuationImpl(this, 2)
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
            // Each read asks for the smaller of what limit still allows and the pooled buffer's
            // size. Example: limit 10000 with an 8192-byte buffer reads up to 8192 bytes, then up
            // to 1808.
            val rc = readAvailable(buffer, 0, minOf(limit.minus(copied), buffer.size.toLong()).toInt())

            when {
                // -1 ends the copy before limit. 0 starts the loop again without writing.
                rc == -1 -> break
                rc == 0 -> continue
                rc > 0 -> {
                    outputStream.write(buffer, 0, rc)
                    copied = copied.plus(rc.toLong())
                }
            }
        }
    } finally {
        // The borrowed array goes back to the pool in every case, including when a read or a write
        // throws.
        ByteArrayPool.recycle(buffer)
    }

    return copied
}

public suspend inline fun ByteReadChannel.copyAndClose(
    channel: ByteWriteChannel,
    close: Boolean
) {
    copyChannels(channel, Long.MAX_VALUE)

    // The copy has no limit. Afterwards the target is either closed or only flushed, and stays
    // open for further writes.
    if (close)
        channel.close()
    else
        channel.flush()
}

public inline fun Continuation<Unit>.resumeSafely(continuation: Continuation<*>) {
    // Resumes this continuation with Unit through its interceptor. Any throwable from that resume
    // goes as a failure to the other continuation instead of being thrown.
    runCatching {
        intercepted()
            .resumeCancellableWith(Result.success(Unit))
    }.exceptionOrNull()
        ?.let { continuation.resumeWith(Result.failure(it)) }
}

fun <R, T> (suspend R.() -> T).startCoroutineSafely(
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((Throwable) -> Unit)? = null
) {
    try {
        // onCancellation is forwarded with the first resume
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        // Exception during creation or interception is reported to the completion
        completion.resumeWith(Result.failure(e))
    }
}


@PublishedApi
internal inline fun HeaderMap.forEachHeader(body: (name: String, values: List<String>) -> Unit) {
    val iterator = entries()
    for ((k, v) in iterator) {
        body(k, v)
    }
}

fun ClientCall.wrapWithContent(content: ContentSource): ClientCall {
    // checkNotNull throws IllegalStateException with this message when client is null.
    val httpClient = checkNotNull(client) { "Fail to create response observer in different native thread." }
    return ObservedResponseWrapper(httpClient, content, this)
}

fun IoBuffer.writeBufferAppend(other: IoBuffer, maxSize: Int): Int {
    // The number of bytes moved is the smaller of other's unread bytes and maxSize.
    val size = Math.min(other.writePosition - other.readPosition, maxSize)
    // When the space before limit is not larger than size, the gap between limit and capacity is
    // counted too. If even that is too small, this throws; otherwise extendLimit(capacity) runs
    // when the write would pass limit. Example: capacity 100, limit 90, writePosition 85, size 8
    // give 5 <= 8 and 15 >= 8, so the limit is extended.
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
    // The copy happens before other.discard and commitWritten, so both buffers' positions move by
    // the same size.
    ByteBufferUtils.copy(source, destination, sourceOffset, size, destinationOffset)
    other.discard(size)
    commitWritten(size)
    return size
}

fun IoBuffer.append(sequence: CharSequence?): IoBuffer {
    // A null sequence appends the four characters null.
    if (sequence == null) {
        return append("null")
    }
    return append(sequence, 0, sequence.length)
}

fun ClientEngine.complete() {
    val job = this.coroutineContext[Job]!!
    (job as CompletableJob).complete()
}

fun IoBuffer.writeFully(src: IoBuffer, length: Int) {
    // The three checks throw IllegalArgumentException for a negative length, a length greater than
    // src's unread bytes, or a length greater than the room left before limit.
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
    // Bytes are copied first, then src.discard and commitWritten move both positions by length.
    ByteBufferUtils.copy(src.memory, destination, src.readPosition, length, destinationOffset)
    src.discard(length)
    commitWritten(length)
}

fun IoBuffer.append(sequence: CharSequence?, start: Int, end: Int): IoBuffer {
    if (sequence == null) {
        return append("null", start, end)
    }
    // low 16 bits: bytes written, high 16 bits: characters consumed
    val result = Utf8Encoder.encode(memory, sequence, start, end, writePosition, limit)
    // Example: a result of 0x00030005 commits 5 bytes and reports 3 characters. With start 0 and
    // end 4 that is one character short, so throwInsufficientSpace(4) is called after the 5 bytes
    // are already committed.
    commitWritten((result and 0xffff).toShort().toInt() and 0xffff)
    if (((result ushr 16).toShort().toInt() and 0xffff) + start != end) {
        throwInsufficientSpace(end - start)
    }
    return this
}
suspend fun ByteReadChannel.copyToSuspend(
        dst: ByteWriteChannel,
        limit: Long
): Long {
    var copied = 0L
    val rc = this
    val wc = dst
    val bb = ChunkBuffer.Pool.borrow()
    // When the target does not flush by itself, it is flushed each time the source has nothing
    // more ready to read, so written bytes do not sit in the target.
    val joining = !wc.autoFlush

    try {
        while (true) {
            val rem = limit - copied
            if (rem == 0L) break
            // The pooled buffer is reset to hold at most the bytes that limit still allows.
            bb.resetForWrite(minOf(bb.capacity.toLong(), rem).toInt())
            val size = rc.readAvailable(bb)
            // -1 from readAvailable ends the copy before limit.
            if (size == -1) break
            wc.writeFully(bb)
            copied += size.toLong()

            if (joining && rc.availableForRead == 0) {
                wc.flush()
            }
        }
    } catch (t: Throwable) {
        // Any throwable closes the target with that throwable as the cause and is rethrown. The
        // buffer goes back to the pool in every case.
        wc.close(t)
        throw t
    } finally {
        bb.release(ChunkBuffer.Pool)
    }

    return copied
}


/**
 * Collects the run of digits or non-digits that begins at [start] and ends before [end].
 */
fun extractRun(s: String, end: Int, start: Int): String {
    val b = StringBuilder()
    var i = start
    // The character at start is always taken, even when start equals end, so start must be a valid
    // index of s. Example: s = ab12c with start 2 and end 5 gives 12.
    var c = s[i++]
    b.append(c)
    if (isDigit(c)) {
        while (i < end) {
            c = s[i++]
            if (!isDigit(c)) break
            b.append(c)
        }
    } else {
        while (i < end) {
            c = s[i++]
            if (isDigit(c)) break
            b.append(c)
        }
    }
    return b.toString()
}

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

suspend fun Job.cancelAndJoin() {
    cancel(this, null, 1, null)
    this.A()
}

@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // A primitive class is mapped to its boxed class by name, for example int to Integer. A
        // non-primitive class is returned as it is.
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass
        if (!thisJClass.isPrimitive) {
            return thisJClass as Class<T>
        }
        return when (thisJClass.name) {
            "double" -> java.lang.Double::class.java
            "int" -> java.lang.Integer::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "long" -> java.lang.Long::class.java
            "void" -> java.lang.Void::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "short" -> java.lang.Short::class.java
            else -> thisJClass
        } as Class<T>
    }

fun skipTrailingBlanks(start: Int, end: Int, text: CharSequence): Int {
    // Moves end back past blank characters, never below start, and returns the exclusive end.
    // Example: text "ab  " with start 0 and end 4 gives 2.
    var index = end
    while (index > start) {
        if (!isBlankChar(text[index - 1])) {
            break
        }
        index--
    }
    return index
}

fun skipLeadingBlanks(start: Int, end: Int, text: CharSequence): Int {
    // Moves start forward past blank characters, never past end. Example: text "  ab" with start 0
    // and end 4 gives 2; a range of only blanks returns end.
    var index = start
    while (index < end && isBlankChar(text[index])) {
        index++
    }
    return index
}

suspend fun <T, V> runUndispatchedInContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    // updateThreadContext runs before block starts on this thread, and restoreThreadContext in
    // finally. Because startCoroutineUninterceptedOrReturn returns at the first suspension or at
    // the end, the restore happens then.
    try {
        block.startCoroutineUninterceptedOrReturn(value, UndispatchedContinuation(continuation, newContext))
    } finally {
        restoreThreadContext(newContext, oldValue)
    }
}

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
    // Without a separator (index -1), the trimmed span becomes a name with an empty list of
    // values. A span of only blanks adds nothing.
    if (separatorIndex == -1) {
        val nameStart = trimStartIndex(spanStartIndex, spanEndIndex, text)
        val nameEnd = trimEndIndex(nameStart, spanEndIndex, text)
        if (nameEnd > nameStart)
            appendAll(text.decodeURLQueryComponent(nameStart, nameEnd), emptyList())
    } else {
        val nameStart = trimStartIndex(spanStartIndex, separatorIndex, text)
        val nameEnd = trimEndIndex(nameStart, separatorIndex, text)
        // An empty name drops the whole pair, value included. Only the value is decoded with plus
        // = true, so '+' turns into a space in values but not in names. Example: a+b = c+d gives
        // the name a+b and the value c d.
        if (nameEnd > nameStart) {
            val name = text.decodeURLQueryComponent(nameStart, nameEnd)
            val valueStart = trimStartIndex(separatorIndex + 1, spanEndIndex, text)
            append(
                name,
                text.decodeURLQueryComponent(valueStart, trimEndIndex(valueStart, spanEndIndex, text), plus = true)
            )
        }
    }
}


val Url.authority: String
    get() = buildString {
        // User info is written only when user is set, and the password only together with a user.
        user?.let { user ->
            append(user.encodeURLParameter())
            password?.let { password ->
                append(":")
                append(password.encodeURLParameter())
            }
            append("@")
        }
        append(host)
        // The port is added only when it is given and differs from the protocol default. For
        // example, https with 443 gives just the host, and with 8443 gives host:8443.
        if (specifiedPort != 0 && specifiedPort != protocol.defaultPort) {
            append(":")
            append(specifiedPort.toString())
        }
    }

val URLBuilder.authority: String
    get() = buildString {
        user?.let { user ->
            append(user.encodeURLParameter())
            password?.let { password ->
                append(':')
                append(password.encodeURLParameter())
            }
            append('@')
        }
        // Unlike Url.authority, any port other than 0 goes through hostWithPort, with no
        // comparison against the default.
        if (port == 0) {
            append(host)
        } else {
            append(hostWithPort)
        }
    }

/**
 * Returns the serializer shared by the non-null elements of this collection, made nullable
 * if the collection contains a null element.
 */
fun Collection<*>.commonSerializerOrNullable(
    module: SerializersModule
): KSerializer<*> {
    // Serializers are deduplicated by serial name, so several values of one type count once.
    val kClasses = filterNotNull().map { serializerOf(it, module) }.distinctBy { it.descriptor.serialName }
    val serializer: KSerializer<*> = when (kClasses.size) {
        // N.B. if this list is empty, this is a list of nulls. As we lose the type information, we can
        // use any serializer capable of encoding null values for simplicity
        0 -> String.serializer()
        1 -> kClasses.first()
        else -> error("Serializing collections of different element types is not yet supported. " +
                "Selected serializers: ${kClasses.map { it.descriptor.serialName }}")
    }
    if (serializer.descriptor.isNullable) return serializer
    // Any null element makes a non-nullable serializer nullable. Example: listOf(1, null) gives
    // the Int serializer made nullable.
    val isNullable = any { it == null }
    return if (isNullable) (serializer as KSerializer<Any>).nullable else serializer
}


suspend inline fun <T> forwardAll(
    collector: FlowCollector<T>,
    producer: ReceiveChannel<T>,
    closeOnDone: Boolean
) {
    var cause: Throwable? = null
    // Every element is emitted in order. A throwable is recorded before being rethrown, so
    // cancelChannelConsumer receives it as the cause; a normal end passes null. Without
    // closeOnDone the producer is left as it is.
    try {
        for (element in producer) collector.emit(element)
    } catch (t: Throwable) {
        cause = t
        throw t
    } finally {
        if (closeOnDone) {
            cancelChannelConsumer(producer, cause)
        }
    }
}

fun toState(result: Result<Any?>, onCancellation: ((Throwable) -> Unit)?, mask: Int): Any? =
    toState(result, if ((mask and 1) != 0) null else onCancellation)

fun closeWithSuppressed(closeable: Closeable?, cause: Throwable?) {
    // A null closeable does nothing. Without a cause, close() may throw as usual. With a cause, a
    // failure in close goes to addSuppressedException, cause first, and is not thrown.
    when {
        closeable == null -> Unit
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (e: Throwable) {
                addSuppressedException(cause, e)
            }
    }
}
