@file:JvmName("AppUiKt")
@file:JvmMultifileClass

package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.android.material.snackbar.Snackbar
import de.talnolor.messaging.FcmExecutors
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.ExternalLink
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TariffProductData
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.tariff.TariffUpdateTask
import de.talnolor.ticketing.TicketEosConnector
import app.base.ScreenStack
import app.base.AppConfig
import app.base.serverinfo.ServerInfoStore
import app.util.AppUtils
import app.common.binding.TextObserver
import app.common.binding.VisibilityObserver
import app.model2.Connection
import app.model2.ConnectionSection
import app.model2.ContentType
import app.model2.Itinerary2
import app.model2.JourneyTime
import app.model2.Price
import app.model2.Stop
import app.model2.StopRange
import app.model2.StopSequence
import app.model2.TariffSource
import app.request.connection.ConnectionRequestFactory
import app.model2.request.connection.ConnectionRequestParams
import app.net.UrlBuilder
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
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

var serviceHandler: ServiceHandler? = null

fun getConnectionGroupName(context: Context, configuration: ConnectionGroupConfiguration): String? {
    // The configured name is preferred only when the flag is on, server info is loaded and a name
    // exists. Otherwise the localized resource is tried first.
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
    if (name == null) {
        return fallback
    }
    val resources = context.resources
    // getIdentifier returns 0 when no string resource with that name exists in the app package.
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
        1, 2 -> {
            trackLinkAction(trackingContext, if (link.type == ContentType.URL_EXT) "url-external" else "url-interapp")
            val content = link.content
            if (content != null) {
                // Tried in order: a matching app, then a regular URL, then the alternative link.
                // Each later step runs only if the earlier ones fail.
                if (AppUtils.openAppLink(activity, content, false)) {
                    return true
                }
                if (AppUtils.openUrl(activity, content, 0)) {
                    return true
                }
                if (link.urlAppAlternativeExternalLink != null) {
                    // Recurses with the alternative link, which is handled by its own type.
                    return openExternalLink(activity, link.urlAppAlternativeExternalLink, navigation, trackingContext)
                }
            }
        }
        3 -> {
            trackLinkAction(trackingContext, "url-internal")
            val content = link.content
            if (content != null) {
                navigation.openScreen(WebContentScreen(UrlBuilder.build(activity, content), null, false), 7)
                return true
            }
        }
        4 -> {
            trackLinkAction(trackingContext, "url-int-embedded")
            if (link.tariffDefinition != null && !link.content.isNullOrEmpty()) {
                navigation.openScreen(EmbeddedTariffScreen(link.content, link.tariffDefinition, TariffLinkHandler(activity, navigation)), 7)
                return true
            }
        }
        5 -> {
            trackLinkAction(trackingContext, "url-universal")
            val content = link.content
            // Opened as a new task so the universal link is not stacked on this activity's task.
            if (content != null && AppUtils.openUrl(activity, content, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                return true
            }
        }
        7 -> {
            trackLinkAction(trackingContext, "appcontext")
            if ("TariffOverviewScreen" == link.content) {
                // Only one source is used, checked in this order: connection, location, info box.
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
                // The tariff is fetched here only if the connection lacks its full tariff and
                // refreshing is configured for the tariff screen. Otherwise the screen shows the
                // data at hand without loading.
                if (connection != null && !connection.hasFullTariff()
                        && AppConfig.instance2.tariffRefreshMode == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
                    viewModel.loading.m(true)
                    viewModel.connectionParams.m(android.util.Pair(connection, requestParams))
                    // Any earlier update is cancelled so that only one task feeds the view model.
                    viewModel.updateTask?.cancel(true)
                    val updateTask = TariffUpdateTask(null, activity, TariffUpdateCallback(viewModel, connection, requestParams))
                    viewModel.updateTask = updateTask
                    updateTask.execute(connection)
                } else {
                    viewModel.updateTask = null
                    viewModel.loading.m(false)
                    viewModel.connectionParams.m(android.util.Pair(connection, requestParams))
                }
                val screen = TariffInfoBoxGroupScreen()
                screen.viewModel = viewModel
                navigation.openScreen(screen, 7)
                return true
            }
        }
        9 -> {
            trackLinkAction(trackingContext, "library-tariff")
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
            trackLinkAction(trackingContext, "webview-tariff")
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
            val providerUrls = webProviders as HashMap<String, String>
            // A provider-specific shop URL overrides the configured default.
            if (providerUrls.containsKey(provider)) {
                webShopUrl = providerUrls[link.provider]!!
            }
            // Without both a shop URL and a reconstruction key the web shop cannot be opened, and
            // the link counts as unhandled.
            if (!webShopUrl.isEmpty() && !reconstructionKey.isEmpty()) {
                val content = link.content
                navigation.openScreenWithOptions(WebShopScreen(webShopUrl, content, reconstructionKey, tariffReference, true), null, 7)
                return true
            }
        }
        12 -> {
            trackLinkAction(trackingContext, "library-tariff")
            val connector = createTicketingConnector(TicketLibraryConnector::class.java)
            if (connector != null) {
                connector.showTariff(activity, link.content)
                return true
            }
        }
        13 -> {
            // Providers other than these two are left unhandled.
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
    // Reached when the type is unknown or the link lacks what its type needs.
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

fun createFailure(exception: Throwable): Any {
    return w.h_2.a(exception)
}

fun getSectionTimeOffset(connection: Connection, sectionIndex: Int, departure: Boolean): Int {
    // A missing section counts as no offset.
    val section = connection.getSection(sectionIndex) ?: return 0
    val plannedTime = if (departure) section.getDepartureStop().getDepartureTime() else section.getArrivalStop().getArrivalTime()
    return FcmExecutors.minutesBetween(getSectionTime(connection, sectionIndex, departure), plannedTime)
}

/**
 * Describes the covered part of the stop list, e.g. "A -> B"; empty if the whole list is covered.
 */
fun getStopRangeText(context: Context, range: StopRange?, stops: StopSequence?): String {
    if (range == null) {
        return ""
    }
    val builder = StringBuilder()
    val first = range.getFirstIndex()
    val last = range.getLastIndex()
    // A negative first index or missing stops give an empty text.
    if (first >= 0 && stops != null) {
        // A range covering every stop is not worth showing. For example, with 6 stops the range
        // 0..5 gives "".
        if (first == 0 && last == stops.getStopCount() - 1) {
            return ""
        }
        builder.append(stops.getStop(first).getLocation().getName())
        // A single-stop range shows only that stop's name. A range 2..5 shows the names of stops 2
        // and 5 around the arrow.
        if (last > first) {
            builder.append(" ")
            builder.append(context.getString(R.string.haf_arrow_right))
            builder.append(" ")
            builder.append(stops.getStop(last).getLocation().getName())
        }
    }
    return builder.toString()
}

fun h.a.a.k.d.parameter(key: String, value: Any?) {
    if (value != null) {
        a_4.g.a(key, value.toString())
    }
}

fun debugString(continuation: Continuation<*>): String {
    val result: String
    if (continuation is q.a.a.f_2<*>) {
        result = continuation.toString()
    } else {
        // If the continuation's own toString throws, its class name is used instead.
        result = runCatching { "$continuation@${hexAddress(continuation)}" }
                .getOrElse { continuation.javaClass.name + "@" + hexAddress(continuation) }
    }
    return result
}

fun View.bindVisibleOrGone(lifecycleOwner: LifecycleOwner, liveData: LiveData<Boolean>) {
    liveData.observe(lifecycleOwner, VisibilityObserver<Boolean>(this))
}

/**
 * Builds the inter-app URI that reconstructs a connection from its context string.
 */
fun createReconstructionUri(context: Context, reconstructionContext: String?): Uri? {
    val prefix = context.getString(R.string.haf_inter_app_scheme) + "://" + "query?method=recon&ctx="
    val uriString: String
    try {
        // Every Java platform supports UTF-8, so the catch only satisfies the checked exception.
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
    // -1 marks "no alternative time". A negative alternative time also falls back to the planned
    // time.
    var time = -1
    if (connection.getAlternativeState() == TalnolorDataTypes.Alternatives.IS_ALTERNATIVE) {
        time = if (departure) stop.getAlternativeDepartureTime() else stop.getAlternativeArrivalTime()
    }
    return if (time < 0) (if (departure) stop.getDepartureTime() else stop.getArrivalTime()) else time
}

fun getJourneyTime(connection: Connection, section: ConnectionSection, departure: Boolean): JourneyTime {
    val stop: Stop = if (departure) section.getDepartureStop() else section.getArrivalStop()
    return JourneyTime(connection.getDate().getDay(), FcmExecutors.determineTime(stop, departure))
}

/**
 * Reads one parameter starting at [start], adds it to [parameters] if it has a name
 * and returns the index where parsing stopped.
 */
fun parseParameter(text: String, start: Int, parameters: Lazy<ArrayList<h.a.c.j>>): Int {
    // Scans the name up to '=', ',' or ';'. A name ended by ',' or ';' is stored with an empty
    // value and the separator's index is returned. The caller resumes from the returned index.
    var index = start
    while (index <= text.lastIndex) {
        val ch = text[index]
        if (ch != ',' && ch != ';') {
            if (ch != '=') {
                index++
                continue
            }
            val valueStart = index + 1
            // Yields the index where the value ends, paired with the value. An unquoted value runs
            // up to the next ',' or ';' and is trimmed, so "a= b ;c" gives "b" and returns the
            // index of ';'.
            val (valueEnd, value) = run {
                // A trailing '=' gives an empty value.
                if (text.length == valueStart) {
                    return@run valueStart to ""
                }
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
                    // A quote followed by more text, or by ',', is not a closing quote and is kept
                    // as part of the value. Commas inside a quoted value are therefore kept too.
                    if (c == '"') {
                        val afterQuote = position + 1
                        var next = afterQuote
                        while (next < text.length && text[next] == ' ') {
                            next++
                        }
                        // a closing quote only ends the value at the end of the text or before ';'
                        if (next == text.length || text[next] == ';') {
                            // Returns the index just after the quote, not the ';', so the caller
                            // still sees the separator.
                            return@run afterQuote to builder.toString()
                        }
                    }
                    // A backslash escape is only honoured when at least three characters follow
                    // it. Otherwise the backslash is copied as is.
                    if (c == '\\' && position < text.lastIndex - 2) {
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
            // Only parameters with a non-empty trimmed name are added. The list is created lazily,
            // so a text without names never allocates it.
            val name = trimmedSubstring(text, start, index)
            if (name.isNotEmpty()) {
                parameters.value.add(h.a.c.j(name, value))
            }
            return valueEnd
        }
        val name = trimmedSubstring(text, start, index)
        if (name.isNotEmpty()) {
            parameters.value.add(h.a.c.j(name, ""))
        }
        return index
    }
    val name = trimmedSubstring(text, start, index)
    if (name.isNotEmpty()) {
        parameters.value.add(h.a.c.j(name, ""))
    }
    return index
}

fun String.toDoubleOrNull(): Double? {
    var result: Double? = null
    try {
        // Only text matching the pattern is parsed. A parse failure still yields null instead of
        // an exception.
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
    // overflow stays null.
    var bufferCapacity = capacity
    if ((mask and 1) != 0) {
        bufferCapacity = -2
    }
    var overflow: BufferOverflow? = if ((mask and 2) != 0) {
        BufferOverflow.SUSPEND
    } else {
        null
    }
    require(bufferCapacity >= 0 || bufferCapacity == -2 || bufferCapacity == -1) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $bufferCapacity"
    }
    // CONFLATED (-1) is only accepted together with SUSPEND, so it fails whenever bit 2 of the
    // mask is clear.
    require(bufferCapacity != -1 || overflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // CONFLATED is expressed as a zero-capacity buffer that drops the oldest value.
    if (bufferCapacity == -1) {
        overflow = BufferOverflow.DROP_OLDEST
        bufferCapacity = 0
    }
    // A flow that already supports fusing gets the buffer settings merged in. Any other flow is
    // wrapped.
    return if (flow is q.a.m2.i0.m<*>) (flow as q.a.m2.i0.m<T>).d(EmptyCoroutineContext, bufferCapacity, overflow)
    else q.a.m2.i0.h_2(flow, null, bufferCapacity, overflow, 2)
}

fun View.createSnackbar(textResId: Int, duration: Int): Snackbar {
    val text = context.getText(textResId)
    return createStyledSnackbar(this, text, duration)
}

fun getExternalLink(context: Context, itinerary: Itinerary2?, tariffSource: TariffSource?): ExternalLink {
    val link = ExternalLink()
    // Without an itinerary head an empty link is returned rather than null.
    return if (itinerary != null && itinerary.getHead() != null) buildExternalLink(context, itinerary.getHead(), itinerary, tariffSource) else link
}

fun getPriceText(context: Context, tariffSource: TariffSource?): String? {
    if (tariffSource != null && tariffSource.getTotalPrice() != null) {
        val price: Price = tariffSource.getTotalPrice()
        val prefix = price.getPrefix()
        val suffix = price.getSuffix()
        val amount = price.getAmount()
        val currency = price.getCurrency()
        val builder = StringBuilder()
        if (prefix != null) {
            builder.append(prefix)
            // A non-breaking space keeps the prefix on the same line as the amount.
            builder.append('\u00a0')
        }
        // An amount of -1 with no currency means there is no amount to format.
        if (amount != -1 || currency != null) {
            builder.append(formatAmount(context, amount, currency))
        }
        if (suffix != null) {
            builder.append(suffix)
        }
        return builder.toString()
    }
    // Older interfaces have no total price. The first visible fare with a price is shown instead,
    // marked "from" when its fare set says so.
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
                        return builder.append(formatPrice(context, price)).toString()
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
    var result = list
    if (result == null) {
        result = element
    } else if (result is ArrayList<*>) {
        (result as ArrayList<Any?>).add(element)
    } else {
        // The first element moves into the new list ahead of the added one, so insertion order is
        // kept.
        val newList = ArrayList<Any?>(4)
        newList.add(result)
        newList.add(element)
        result = newList
    }
    return result
}

fun <T> Sequence<T>.toList(): List<T> {
    val list = ArrayList<T>()
    for (element in this) {
        list.add(element)
    }
    return w.p.f_2.u(list)
}
