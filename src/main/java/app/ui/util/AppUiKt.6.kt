package app.ui.util

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View
import app.util.AppUtils
import app.base.AppConfig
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
import de.talnolor.common.R
import de.talnolor.data.ExternalLink
import de.talnolor.data.Platform
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted as interceptedContinuation
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

suspend fun h.a.a.i.b.save(): h.a.a.i.b {
    val client = b() ?: throw IllegalStateException("Failed to save call in different native thread.")
    val savedCall = h.a.a.i.e(client)
    // The response body is read completely so the saved call can be replayed.
    val packet = readRemaining(d().d())
    savedCall.h(h.a.a.i.f_2(savedCall, c()))
    savedCall.i(h.a.a.i.g(savedCall, readBytes(packet), d()))
    return savedCall
}

fun trackHopOnOffAlarm(eventId: Int, alarmType: AlarmType) {
    // Only connection reminder alarms are tracked.
    if (AlarmType.CONNECTION_REMINDER != alarmType) {
        return
    }
    Webbug.trackEvent(getTrackingEventName(eventId), Webbug.TrackingParameter("type", "hoponoffalarm"))
}

fun createCancellationException(message: String?, cause: Throwable?): CancellationException {
    // java.util.concurrent.CancellationException has no (message, cause) constructor, so the cause
    // is attached through initCause.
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
    // For filter id "Zone" the resource name is "haf_tariff_filter_label_zone".
    val label = getStringByName(
        context,
        String.format("haf_tariff_filter_label_%s", filter.id).lowercase(Locale.getDefault()),
        filter.id
    )
    // Flags 0 on API 24+ is FROM_HTML_MODE_LEGACY, matching the deprecated one-argument call used
    // below it.
    return if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(label, 0) else Html.fromHtml(label)
}

fun <T> Array<out T>.indexOf(element: T): Int {
    // A null element is matched with == null so equals is never called on null. The first match
    // wins on duplicates, and -1 means absent.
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

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.serializerOrNull(): KSerializer<T>? {
    var serializer = q.b.j.a.m(this) as KSerializer<T>?
    if (serializer == null) {
        // Fall back to the built-in serializers of primitive types.
        serializer = q.b.m.d1.a_4[this] as KSerializer<T>?
    }
    return serializer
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
    // Bit 1 of mask forces capacity 0 and bit 2 forces SUSPEND. For example, mask 3 yields
    // Channel(0, SUSPEND) whatever was passed.
    val bufferCapacity = if ((mask and 1) != 0) 0 else capacity
    val overflow = if ((mask and 2) != 0) BufferOverflow.SUSPEND else onBufferOverflow
    return Channel(bufferCapacity, overflow, null)
}

fun h.a.c.k.charset(): Charset? {
    val name = a("charset")
    // Returns null without a charset parameter. Charset.forName throws for illegal or unsupported
    // names.
    return if (name != null) Charset.forName(name) else null
}

fun findDeepestView(viewParent: View): View? {
    val depths: MutableMap<View, Int> = HashMap()
    collectViewDepths(depths, viewParent, 0)
    // Returns null only when no depth was recorded. On equal depths the pick depends on HashMap
    // iteration order.
    return depths.entries.maxByOrNull { it.value }?.key
}

fun createExternalLink(
    context: Context,
    target: LinkTarget,
    source: LinkSource,
    productLookup: TariffProductLookup?
): ExternalLink {
    // Flags 0 is Base64.DEFAULT, and Kotlin's String(ByteArray) decodes as UTF-8. Malformed Base64
    // makes Base64.decode throw IllegalArgumentException.
    val data = String(Base64.decode(target.encodedData, 0))
    if (target.type == LinkType.TARIFF_WITH_LIB) {
        // When EOS is enabled but productLookup is null, the LIB branch below is tried instead.
        // Flat-fare products qualify only if the connector reports the ticket available.
        if (isTicketingEnabled(TicketingFeature.EOS) && productLookup != null) {
            val connector = getService(TicketEosConnector::class.java)
            val product = productLookup.findTariffProduct(data)
            if (connector != null && product != null
                && (!product.isFlatFare || connector.isTicketAvailable(context, product))
            ) {
                return ExternalLink(source.label, source.iconName, LinkType.TARIFF_WITH_EOS_MOBILE_SHOP, data)
            }
        } else if (isTicketingEnabled(TicketingFeature.LIB)) {
            val library = getService(TicketLibrary::class.java)
            if (library != null) {
                // A HanseCom library must accept the product, but a Bytemark library is used for
                // any data.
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
        if (type == webType
            && (areAllTariffProvidersAllowed() || getAllowedTariffProviders().containsKey(source.provider))
        ) {
            return ExternalLink(source.label, source.iconName, webType, data).setProvider(source.provider)
        }
        if (target.type == LinkType.URL_APP) {
            val link = ExternalLink(source.label, source.iconName, target.type, data)
            val sourceCopy = source.copy()
            val alternatives = sourceCopy.targets
            if (alternatives != null && alternatives.size > 0) {
                // The next target of the source becomes the fallback link chained to this URL_APP
                // link.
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
        // Each step removes the head of the targets list, so the recursion ends with an empty
        // ExternalLink() once no targets are left.
        return createExternalLink(context, sourceCopy.targets!!.removeAt(0), sourceCopy, productLookup)
    }
    return ExternalLink()
}

fun initializeEosConnector(context: Context, connector: TicketEosConnector) {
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
        if (AppUtils.isDebugBuild()) {
            Log.i("TalnolorApp", "Tracking not supported with this eos library.")
        }
    }
}

fun View.setClickableViewBackground() {
    val context = context
    val attributes = context.obtainStyledAttributes(0, intArrayOf(R.attr.clickableItemBackground))
    // The drawable is read before recycle(), because the TypedArray must not be used after it is
    // recycled.
    background = attributes.getDrawable(0)
    attributes.recycle()
}

/**
 * Returns the index just past the last non-blank char, never below start. For "ab  " with start 0
 * and end 4 it returns 2, and an all-blank range returns start.
 */
fun skipTrailingBlanks(start: Int, end: Int, text: CharSequence): Int {
    var index = end
    while (index > start) {
        if (!isBlankChar(text[index - 1])) {
            break
        }
        index--
    }
    return index
}

fun createCoroutineScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(if (context[Job] == null) context + newJob(null, 1, null) else context)

@OptIn(InternalCoroutinesApi::class)
fun ensureJobActive(context: CoroutineContext) {
    val job = context[Job]
    // A context without a Job never throws here.
    if (job != null && !job.isActive) {
        throw job.getCancellationException()
    }
}

fun <T : Any> q.b.m.b<T>.findPolymorphicSerializer(decoder: q.b.l.b, klassName: String?): q.b.a<out T> =
    decoder.b().c(a(), klassName) ?: q.b.j.a.C(klassName, a())

fun getLocationService(context: Context): LocationService? {
    // The application context is used so that no Activity is held by the service.
    val applicationContext = context.applicationContext
    var locationService = PlatformServices.getLocationService(applicationContext)
    if (locationService == null) {
        val appContext = applicationContext.applicationContext
        // Locking on the class keeps concurrent callers from creating two instances. The instance
        // is replaced when it was built for a different context.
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
    // Both specs are UNSPECIFIED (0), so measuredHeight is the content's full natural height.
    contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
    behavior.L(contentView.measuredHeight)
}

/**
 * Returns end when the whole range is blank. For "  ab" with start 0 and end 4 it returns 2.
 */
fun skipLeadingBlanks(start: Int, end: Int, text: CharSequence): Int {
    var index = start
    while (index < end && isBlankChar(text[index])) {
        index++
    }
    return index
}

fun newJob(parent: Job?, mask: Int, unused: Any?): CompletableJob = Job(null)

fun checkRadix(radix: Int): Int {
    // Both bounds are inclusive, so 2 and 36 are accepted.
    if (2 > radix || 36 < radix) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

fun <T : Any> q.b.m.b<T>.findPolymorphicSerializer(encoder: Encoder, value: T): q.b.g<T> =
    encoder.b().d(a(), value) ?: q.b.j.a.D(value::class, a())

fun getPlatformTypeText(platform: Platform, context: Context): String {
    // Ordinals 9 and 10 map to an empty string. Ordinal 0 and any ordinal above 10 fall back to
    // haf_platform_u.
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

/**
 * Follows the cause chain past CancellationExceptions. For example, CancellationException(cause =
 * IOException) yields the IOException. If the chain ends in null, the receiver itself is returned.
 */
fun Throwable.unwrapCancellationException(): Throwable {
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

fun createMainScope(): CoroutineScope = CoroutineScope(newCompletableJob(null, 1) + Dispatchers.Main)

fun h.a.b.a.n.close(): Boolean = c(null)
