package app.ui.util

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.CheckBox
import app.base.RequestOptionsStore
import app.common.AppUtils
import app.common.DialogRunnable
import app.compat.PlatformHelper
import app.compat.PlatformHelperApi24
import app.compat.PlatformHelperLegacy
import app.model2.Journey
import app.model2.RouteSet
import app.model2.Trip2
import app.model2.Vehicle
import app.model2.messages.data.MessageData
import app.storage.StorageContext
import de.talnolor.messaging.FcmExecutors
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import q.a.l1
import q.a.p0
import java.io.File
import java.nio.charset.CharsetEncoder
import java.util.Collections
import java.util.Vector
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler

@JvmField
var storage: StorageContext? = null

@JvmField
var platformHelper: PlatformHelper? = null

/**
 * Keeps only the first entry; an empty map throws NoSuchElementException.
 */
fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> =
    with(entries.iterator().next()) { Collections.singletonMap(key, value) }

fun cancel(context: CoroutineContext, cause: CancellationException?, mask: Int, marker: Any?) {
    val job = context[l1.e]
    if (job != null) {
        job.h(null)
    }
}

fun makeBold(sequence: CharSequence): CharSequence {
    val string = SpannableString(sequence)
    // 1 = bold style, 33 = exclusive-inclusive span
    string.setSpan(StyleSpan(1), 0, string.length, 33)
    return string
}

/**
 * A SecurityException or a non-integer value falls back to defaultValue.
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
    return decodeBytes(data!!, 0, data.size, "UTF-8")
}

@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is q.a.z) Result.failure(state.a) else Result.success(state as T)

/**
 * A failure becomes a q.a.z. A success with an onCancellation handler is wrapped in q.a.a0.
 */
fun <T> toState(result: Result<T>, onCancellation: ((Throwable) -> Unit)?): Any? {
    val exception = result.exceptionOrNull()
    return if (exception == null) {
        if (onCancellation != null) q.a.a0(result.getOrNull(), onCancellation) else result.getOrNull()
    } else {
        q.a.z(exception, false, 2)
    }
}

fun cancel(job: l1, cause: CancellationException?, mask: Int, marker: Any?) {
    job.h(null)
}

/**
 * The builder is closed only on failure; on success its contents are returned through h0().
 */
fun CharsetEncoder.encode(input: CharSequence, fromIndex: Int, toIndex: Int): h.a.b.a.x.i {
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
 * DOTTED applies only to WALK or TRANSFER, and only while the PERL_WALK_DOTTED option is on
 * (default true).
 */
fun getLineStyle(vehicle: Vehicle): TalnolorDataTypes.LineStyle {
    val type = vehicle.type
    if (type != TalnolorDataTypes.IVGisType.WALK && type != TalnolorDataTypes.IVGisType.TRANSFER ||
        !RequestOptionsStore.preferences.getBooleanOption("PERL_WALK_DOTTED", true)
    ) {
        return TalnolorDataTypes.LineStyle.SOLID
    }
    return TalnolorDataTypes.LineStyle.DOTTED
}

/**
 * Reads exactly the first seven boxes; boxes past the seventh are ignored, and a vector with fewer
 * than seven throws ArrayIndexOutOfBoundsException.
 */
fun getCheckedStates(checkBoxes: Vector<CheckBox>): BooleanArray {
    val states = BooleanArray(7)
    for (i in 0 until 7) {
        states[i] = checkBoxes[i].isChecked
    }
    return states
}

/**
 * next is read before the current buffer is handed to the pool. A null receiver does nothing.
 */
fun h.a.b.a.x.r.a?.releaseAll(pool: h.a.b.a.a0.f_2<h.a.b.a.x.r.a>) {
    var current = this
    while (current != null) {
        val next = current.S()
        current.k0(pool)
        current = next
    }
}

fun toState(result: Result<Any?>, onCancellation: ((Throwable) -> Unit)?, mask: Int): Any? =
    toState(result, null)

/**
 * Cancels before suspending in A().
 */
suspend fun l1.cancelAndJoin() {
    cancel(this, null, 1, null)
    this.A()
}

/**
 * Encodes in two phases: first the characters in [fromIndex, toIndex), then the encoder's pending
 * tail. Returns the total bytes written. An empty range returns 0 before the tail phase runs.
 */
fun CharsetEncoder.encodeToImpl(destination: h.a.b.a.x.p, input: CharSequence, fromIndex: Int, toIndex: Int): Int {
    var start = fromIndex
    if (start >= toIndex) {
        return 0
    }
    var buffer = h.a.b.a.x.r.d.e(destination, 1, null)
    var bytesWritten = 0
    try {
        while (true) {
            val before = buffer.h() - buffer.m()
            val consumed = h.a.b.a.v.a.b(this, input, start, toIndex, buffer)
            check(consumed >= 0)
            start += consumed
            bytesWritten += before - (buffer.h() - buffer.m())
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
            tailBuffer = h.a.b.a.x.r.d.e(destination, 1, tailBuffer)
        }
    } finally {
        h.a.b.a.x.r.d.a(destination, tailBuffer)
    }
    return bytesWritten + tailWritten
}

@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Created once and then reused. SDK_INT > 23 means API 24 and above. The application context is
 * stored rather than the passed context.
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
 * The receiver is non-null, so at least one buffer is counted; the sum is m() - j() over the g0()
 * chain.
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

/**
 * Null parts gives "". A null element or separator is appended as "null", so ["a", null] with ","
 * gives "a,null".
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

/**
 * A null cause stays null. A cause that is not already a CancellationException is wrapped in one.
 */
fun q.a.l2.o<*>.cancelConsumed(cause: Throwable?) {
    h(cause?.let {
        it as? CancellationException ?: createCancellationException("Channel was consumed, consumer had failed", it)
    })
}

fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Both cases are compared because some characters match only in one of them.
    if (Character.toUpperCase(this) == Character.toUpperCase(other)) {
        return true
    }
    return Character.toLowerCase(this) == Character.toLowerCase(other)
}

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val thisJClass = (this as ClassBasedDeclarationContainer).jClass
        // Primitive classes are mapped to their boxed types; other classes are returned as they
        // are.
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

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        var handled = exception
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

/**
 * Only files whose names start with "storage_" are touched. An .xml file is cleared through
 * SharedPreferences, named without its extension, before deletion. Any failed delete throws.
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
        Webbug.trackEvent(event, Webbug.Parameter("type", type))
    }
}

fun createAttributes(concurrent: Boolean): h.a.e.b =
    if (concurrent) h.a.e.l() else h.a.e.p()

fun String.caseInsensitive(): h.a.e.k = h.a.e.k(this)

fun showDialog(context: Context, content: MessageData, listener: DialogInterface.OnClickListener) {
    AppUtils.runOnUiThread(DialogRunnable(context, content, listener))
}

fun getDisplayText(context: Context, journey: Journey, includeMessageBox: Boolean): CharSequence {
    return buildDirectionText(
        context,
        if (includeMessageBox) journey.getDirectionText() else journey.getShortDirectionText(),
        includeMessageBox
    )
}

/**
 * An empty set gives false.
 */
val RouteSet.hasDisruptionOrDelay: Boolean
    get() {
        for (i in 0 until count) {
            if (getStop(i).hasDisruption() || getStop(i).hasDelay()) {
                return true
            }
        }
        return false
    }

fun <T> resume(task: q.a.s0<in T>, delegate: Continuation<T>, undispatched: Boolean) {
    val state = task.g()
    val exception = task.c(state)
    val result = if (exception != null) {
        Result.failure<T>(exception)
    } else {
        Result.success(task.d<T>(state))
    }
    // The undispatched path resumes the inner continuation directly, with the context updated for
    // the call and restored in finally.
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

/**
 * 1, 2 and 3 map to journey, trip and commuter alarms; any other alarmType sends no event.
 */
fun trackAlarmEvent(screen: Int, alarmType: Int) {
    val eventName = getTrackingEventName(screen)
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

fun createByteChannel(autoFlush: Boolean): h.a.b.a.g =
    h.a.b.a.b(autoFlush, h.a.b.a.y.d.e, 8)

/**
 * Returns an upstream exception for the caller to handle, or null on normal completion. An
 * exception raised by the downstream collector, or one equal to the cancellation cause of a
 * cancelled job, is rethrown instead.
 */
suspend fun <T> q.a.m2.d<T>.catchImpl(collector: q.a.m2.e<in T>): Throwable? {
    // holds an exception thrown by the downstream collector
    val fromDownstream = Ref.ObjectRef<Throwable?>()
    fromDownstream.element = null
    try {
        b(q.a.m2.m(collector, fromDownstream))
    } catch (e: Throwable) {
        val downstream = fromDownstream.element
        if (!(downstream != null && downstream == e)) {
            val job = coroutineContext[l1.e]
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

/**
 * callJob is created as a child of the request's job. When the caller has a job, that job's
 * completion is linked to callJob, and callJob's own completion handler wraps the returned
 * registration.
 */
suspend fun executeWithinCallContext(engine: h.a.a.j.e, requestData: h.a.a.k.e): h.a.a.k.h_2 {
    val parentJob = requestData.f
    val callJob: q.a.q1 = q.a.o1(parentJob)
    val callContext = engine.f().plus(callJob).plus(h.a.a.j.j.a)
    val currentJob = coroutineContext[l1.e]
    if (currentJob != null) {
        val onParentCancelled = invokeOnCompletion(currentJob, true, false, h.a.a.j.m(callJob), 2, null)
        callJob.K(false, true, h.a.a.j.l(onParentCancelled))
    }
    val sharedContext = callContext.plus(h.a.a.j.k(callContext))
    val deferred = async(engine, sharedContext, null, h.a.a.j.c(engine, requestData, null), 2, null)
    return suspendCoroutineUninterceptedOrReturn { continuation -> p0.G0(deferred as p0, continuation) }
}

/**
 * Blank or "---" direction text falls back to a note. A fallback note that is itself "---" gives
 * null. Non-blank text is returned untrimmed.
 */
val Trip2.textOrFallback: String?
    get() {
        val tripText = getDirectionText()
        return when {
            // falls back to the first note if there is no usable direction text
            tripText == null || tripText.trim().isEmpty() || tripText.trim() == "---" -> {
                FcmExecutors.getFirstItem(getNotes())?.takeIf { fallbackNote ->
                    fallbackNote.trim() != "---"
                }
            }

            else -> tripText
        }
    }

/**
 * Null values add no header; other values are stored via toString().
 */
fun h.a.a.k.d.header(key: String, value: Any?) {
    if (value != null) {
        c.a(key, value.toString())
    }
}
