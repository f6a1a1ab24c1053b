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

/**
 * These must be assigned before first use, or access throws UninitializedPropertyAccessException.
 */
lateinit var cachedHolder: ProfileHolder

lateinit var profiles: AppProfileRepository

lateinit var storageManager: StorageManager

fun computeOffset(c: Connection) =
    FcmExecutors.hciTimeToMinutes(c.getStartTime()) - getLimitedIndex(c, 0, true) +
        getLimitedIndex(c, c.getLegCount() - 1, false)

/**
 * Unlike %, the result for a positive divisor is always in 0 until divisor. Example: -7 % 3 is -1,
 * which becomes 2.
 */
fun positiveMod(value: Int, divisor: Int): Int {
    val mod = value % divisor
    return if (mod < 0) mod + divisor else mod
}

/**
 * For a positive step, returns the largest value not above alignTo that matches value modulo step,
 * or alignTo itself when value is already at or past it. Example: value 3, alignTo 10, step 4
 * gives 10 - ((2 - 3) mod 4) = 7. For a negative step it mirrors this upward: value 10, alignTo 3,
 * step -4 gives 6.
 */
fun alignToStep(value: Int, alignTo: Int, step: Int): Int {
    return if (step > 0) {
        if (value >= alignTo) alignTo
        else alignTo - positiveMod(
            positiveMod(alignTo, step) - positiveMod(value, step),
            step
        )
    } else if (step < 0) {
        if (value <= alignTo) alignTo
        else alignTo + positiveMod(
            positiveMod(value, -step) - positiveMod(alignTo, -step),
            -step
        )
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Collects the run of digits or non-digits that begins at [start] and ends before [end].
 */
fun extractRun(s: String, end: Int, start: Int): String {
    val b = StringBuilder()
    var i = start
    // The character at start is always taken, so start must be a valid index below end. Example:
    // "ab12" from 0 to 4 gives "ab".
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
        fillRequestDetails(details, acceptor)
    }
}

fun createResultScreen(details: NotificationDetails?): RequestResultFragment {
    val screen = ConnectionScreen(null, false)
    // With the unified planner, the header is hidden and an overview screen is paired with the
    // result. Otherwise the same screen fills both roles.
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
 * Starts a nested coroutine [block] and returns a [Deferred] for access to the started routine like await
 */
fun <T> CoroutineScope.createDeferred(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = newCoroutineContext(context)
    // A lazy start keeps the block in the coroutine, so it runs only when started or awaited.
    val coroutine = if (start.isLazy) LazyDeferredCoroutine(newContext, block)
    else DeferredCoroutine<T>(newContext, true)

    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Currently effectively acts as a describing wrapper
 *
 * @return [coroutineScope]
 */
suspend fun <R> withCoroutineScope(block: suspend CoroutineScope.() -> R): R =
    coroutineScope(block)

/**
 * Transfers from [l] to [r] while [timeout] is positive and returns the amount transferred.
 */
suspend fun awaitTimeout(l: h.a.b.a.i, r: h.a.b.a.i, timeout: Long): Long {
    // Passing the same object as both source and target fails with IllegalArgumentException.
    require(l !== r)
    if (timeout > 0L && l.p()) {
        throw NullPointerException()
    }
    return 0L
}

/**
 * Awaiting multiple [Deferred] values in parallel, may be used with an empty [Collection]
 *
 * @return List of results or empty List.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> =
    if (isEmpty()) emptyList() else AwaitAll(toTypedArray()).await()

val Url.authority: String
    get() = buildString {
        // User and password are percent-encoded. A password is written only when a user is
        // present.
        user?.let { user ->
            append(user.encodeURLParameter())
            password?.let { password ->
                append(":")
                append(password.encodeURLParameter())
            }
            append("@")
        }
        append(host)
        // The port is left out when it is unset (0) or equal to the protocol default. Example:
        // https on 443 gives "host", and on 8443 gives "host:8443".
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
        // A port of 0 means none is set, so only the host is written.
        if (port == 0) {
            append(host)
        } else {
            append(hostWithPort)
        }
    }

/**
 * Turns HTML into text whose links either open in the web view or use [WebLinkSpan].
 */
fun fromHtmlWithLinks(context: Context?, text: String, openInWebView: Boolean): SpannableString {
    val spanned = Html.fromHtml(text)
    val spans = spanned.getSpans(0, spanned.length, Any::class.java)
    // The plain text is the same as the parsed text, so the span offsets copied from it stay
    // valid.
    val string = SpannableString(spanned.toString())
    for (span in spans) {
        val newSpan = if (span is URLSpan) {
            val uri = Uri.parse(span.url)
            // For web view links, the target is taken from the link's own "url" query parameter.
            if (openInWebView && WebViewActivity.isWebViewLink(context, uri)) URLSpan(uri.getQueryParameter("url"))
            else WebLinkSpan(uri.toString())
        } else {
            span
        }
        string.setSpan(newSpan, spanned.getSpanStart(span), spanned.getSpanEnd(span), 0)
    }
    return string
}

fun substringTrimmed(s: String, start: Int, end: Int): String = s.substring(start, end).trim()

fun filterProducts(location: Location, productMask: Int): List<Product> =
    filterProducts(location, productMask, false)

fun filterProducts(location: Location, productMask: Int, withIconOnly: Boolean): List<Product> {
    val list = ArrayList<Product>()
    for (product in location.getProducts()) {
        // A product is kept only if every bit of its class lies inside the mask. Example: class
        // 0b0100 with mask 0b0110 is kept, while class 0b1100 with mask 0b0100 is dropped.
        if ((product.getProductClass() and productMask) == product.getProductClass() &&
            (!withIconOnly || !TextUtils.isEmpty(product.getIcon().getName()))
        ) {
            list.add(product)
        }
    }
    return list
}

fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

@Throws(StorageException::class, WriteException::class)
fun InputStream.copyTo(
    out: OutputStream,
    report: ProgressListener?,
    sum: Int,
): Long {
    // Progress is reported in steps of one fiftieth of sum. Example: sum 1000 gives a report each
    // time the copied count passes 20, 40, 60 and so on. A non-positive sum turns reporting off.
    val progressPerMillis = if (sum > 0) sum / 50 else -1
    var progress = progressPerMillis
    var bytesCopied: Long = 0
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (true) {
        val bytes = try {
            read(buffer)
        } catch (e: IOException) {
            throw StorageException(e)
        }
        if (bytes == -1) {
            // At the end the full sum is reported, whatever count was actually copied.
            if (report != null && progress != -1) report.reportProgress(sum.toLong())
            return bytesCopied
        }
        try {
            out.write(buffer, 0, bytes)
        } catch (cause: IOException) {
            throw WriteException(cause)
        }

        bytesCopied += bytes
        // At most one step is reported per read, even when one buffer passes several steps.
        if (report != null && progress != -1 && bytesCopied > progress) {
            report.reportProgress(progress.toLong())
            progress += progressPerMillis
        }
    }
}

@Throws(StorageException::class, WriteException::class)
fun InputStream.copyTo(out: OutputStream) = copyTo(out, null, -1)

fun getDefaultProfile(): Profile = DefaultProfile(cachedHolder.profileData)

fun Cursor.getBooleanColumn(field: String, default: Boolean): Boolean {
    val columnIndex = getColumnIndex(field)
    // A missing column yields the default. Any nonzero stored int reads as true.
    return (if (columnIndex != -1) getInt(columnIndex) else if (default) 1 else 0) != 0
}

fun getTicketingWebProviders(): Map<String, String> {
    val config = MainConfig.instance
    val map = HashMap<String, String>()
    var index = 0
    var key = config.getString("TICKETING_WEB_PROVIDER_KEY_0")
    var url = config.getString("TICKETING_WEB_PROVIDER_URL_0")
    // Pairs are read from index 0 up to the first missing or empty key or URL, so a gap ends the
    // list. A repeated key keeps the URL with the higher index.
    while (!key.isNullOrEmpty() && !url.isNullOrEmpty()) {
        map[key] = url
        index++
        key = config.getString("TICKETING_WEB_PROVIDER_KEY_$index")
        url = config.getString("TICKETING_WEB_PROVIDER_URL_$index")
    }
    return map
}

fun getWalkLineStyle(): LineStyle =
    if (AppConfig.instance.getBoolean("PERL_WALK_DOTTED", true)) LineStyle.DOTTED else LineStyle.SOLID

fun applySearchTimeReset(time: JourneyTime): JourneyTime {
    // This flag defaults to true, so the two reset flags only take effect when it is set to false.
    // A full reset wins over the reset-if-past check.
    if (AppConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
        return time
    }
    if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME", false)) {
        return JourneyTime()
    }
    if (AppConfig.instance.getBoolean("ACTION_RESET_SEARCHTIME_IF_PAST", false)) {
        val now = JourneyTime()
        if (now.getMillis() > time.getMillis()) {
            return now
        }
    }
    return time
}

fun getSystemProperty(key: String): String? = try {
    System.getProperty(key)
} catch (e: SecurityException) {
    null
}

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
    // An unset property returns the default without a range check. A non-numeric or out-of-range
    // value fails with IllegalStateException, and both bounds are inclusive.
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

fun <T1, T2, R> combineLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    map: (T1, T2) -> R
): LiveData<R> {
    val mediatorLiveData = MediatorLiveData<R>()
    mediatorLiveData.addSource(source1) {
        val value1 = source1.value
        val value2 = source2.value
        // Nothing is emitted until both sources hold non-null values. After that, a change on
        // either side recomputes from the latest values of both.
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
    liveData.observe(owner) { setImageDrawable(it) }
}

fun CompoundButton.bindCompoundButton(
    owner: LifecycleOwner,
    liveData: MutableLiveData<Boolean>
) {
    liveData.observe(owner) { isChecked = it }
    // The listener writes back into liveData, which calls the observer again. This stops because
    // setting isChecked to its current state fires no listener.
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
    liveData.observe(owner) {
        // Without this check, the echo from the text watcher would call setText again and reset
        // the cursor on each keystroke.
        if (text.toString() != it) setText(it)
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            liveData.value = s?.toString()
        }
    })
}
