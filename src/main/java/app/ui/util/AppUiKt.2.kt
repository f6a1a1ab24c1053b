package app.ui.util

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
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
import app.model2.JourneyTime
import app.model2.Product
import app.model2.TripSegment
import app.model2.Vehicle
import app.profile.repository.CloudProfileRepository
import app.profile.repository.LocalProfileRepository
import app.profile.repository.ProfileDataSource
import app.profile.repository.ProfileRepository
import de.talnolor.app.MainConfig
import de.talnolor.booking.viewmodel.BookingViewModel
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.Location
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.ui.view.StopTimeView
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import unnamed.BookingClickListener

/**
 * "C" has its own drawable. A name with no drawable resource (getIdentifier returns 0) falls back
 * to the default logo, as does null.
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
 * The repository is made on first use, and the CLOUD_PROFILES_ENABLED choice is fixed from then
 * on. A value assigned to profileStorage beforehand is returned as is.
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

fun buildDirectionText(context: Context, direction: String?, showTo: Boolean): CharSequence? {
    // Null or empty direction gives null, not an empty text.
    if (!direction.isNullOrEmpty()) {
        val sb = SpannableStringBuilder()
        val iconText = context.getString(
                if (showTo) R.string.haf_arrow_right else R.string.haf_arrow_left)
        // The arrow text is covered by an icon span that points to or from, depending on showTo.
        sb.append(iconText, if (showTo) IconSpan(context, R.drawable.haf_ic_direction_to) else IconSpan(context, R.drawable.haf_ic_direction_from), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A no-break space keeps the icon on the same line as the direction.
        sb.append("\u00A0")
        sb.append(direction)
        return sb
    }
    return null
}

/**
 * The fallback is used when resName is null or names no string resource. A fallbackId of -1 means
 * no fallback, so the result is null.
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
 * Products show their name, and segment types other than Product and Vehicle give "". Minutes of
 * -1 leave the duration empty. Distance is dropped when negative or for CHECKIN/CHECKOUT.
 */
fun getChangeDescription(context: Context, segment: TripSegment): String {
    if (segment is Product) {
        return segment.name
    } else if (segment is Vehicle) {
        val type = segment.type
        if (MainConfig.instance.getIsDeviationSectionFromAttributes() && type == IVGisType.DEVIATION) {
            return context.getString(R.string.haf_deviation)
        }

        val minutes = segment.minutes
        val distance = segment.distance

        val duration = if (minutes != -1) formatMinutes(context, minutes, DurationStyle.LONG) else ""
        val length = if (distance >= 0 && segment.type != IVGisType.CHECKIN && segment.type != IVGisType.CHECKOUT) formatDistance(context, distance) else ""
        val format = MainConfig.instance.options.getStringOptionOrDefault("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE")

        // The template follows which parts are non-empty. Any unknown format acts like
        // DURATION_DISTANCE. "DURATION" never shows distance, while "DISTANCE" falls back to
        // duration when there is no distance.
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
        // All three arguments are always passed, and each template uses only the ones it needs.
        return context.getString(resId, getTransportLabel(context, segment), duration, length)
    } else {
        return ""
    }
}

/**
 * The segment name always wins. Without a name, a Vehicle is labelled by the ordinal of its type,
 * so reordering IVGisType changes these labels. Ordinals 4 to 7, 9 and above 11 all fall to the
 * driving route text.
 */
fun getTransportLabel(context: Context, segment: TripSegment): String {
    segment.name?.let {
        return it
    } ?: if (segment is Vehicle) {
        // matched by the ordinal of the IVGisType
        return when (segment.type.ordinal) {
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

fun getRelationAvailableText(context: Context, from: JourneyTime, to: JourneyTime, isFooter: Boolean): String {
    val res = context.resources
    // For example, 10:00 to 10:25 gives 25 minutes. Zero or negative gives the "soon" text.
    val diff = to.minutes() - from.minutes()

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

    // -1 when the attribute is unset.
    config.iconMaxSize = attrs.getDimensionPixelSize(R.styleable.StopTimeView_iconMaxSize, -1)

    val pos = attrs.getInteger(R.styleable.StopTimeView_delayPosition, 0)
    // An unknown delayPosition id throws instead of falling back. The default when the attribute
    // is unset is id 0.
    val delayPosition = StopTimeView.DelayPosition.values().find { it -> it.id == pos }
            ?: throw IllegalArgumentException("Invalid DelayPosition! ID was $pos")
    val tfFormat = MainConfig.instance.delayedTimeFormat

    // Same line when asked for outright, or on AUTO with 12-hour time and any delayed format other
    // than SCHEDULED_REAL.
    val useSameLine = delayPosition == StopTimeView.DelayPosition.SAME_LINE || (delayPosition == StopTimeView.DelayPosition.AUTO && (MainConfig.instance.is12HoursTime && tfFormat !== MainConfig.DelayedTimeFormat.SCHEDULED_REAL))
    config.delayOnSameLine = useSameLine

    return config
}

/**
 * Any connect failure is rethrown. A SocketTimeoutException, or a ConnectException whose message
 * contains "timed out", is replaced by the result of h.a.d.a.a, built with the request URL and
 * connect timeout ("unknown" when absent). Every other failure is rethrown unchanged.
 */
suspend fun connectWithTimeout(connection: HttpURLConnection, request: h.a.a.k.e) {
    try {
        connection.connect()
    } catch (t: Throwable) {
        yieldNow()
        throw t.takeIf { exception ->
            if (exception is SocketTimeoutException) {
                true
            } else {
                exception is ConnectException && exception.message.orEmpty().contains("timed out")
            }
        }
                ?.let {
                    h.a.d.a.a(
                            "Connect timeout has been expired [url=${request.b}, " +
                                    "connect_timeout=${request.a(h.a.a.a.b0.e)?.b ?: "unknown"} ms]", it
                    )
                } ?: t
    }
}

/**
 * Each character of delimiters splits on its own, and empty pieces are kept. For example "a,,b,"
 * with "," gives ["a", "", "b", ""]. Null or empty input gives one empty string, not an empty
 * array.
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

    ret.add(str.substring(start, str.length))

    return ret.toTypedArray()
}

suspend fun readBytes(channel: h.a.b.a.k): ByteArray {
    return channel.k(Long.MAX_VALUE, 0).readPacketBytes()
}

fun Any?.throwIfFailed() {
    (this as? w.h_2.a)?.let { throw it.g }
}

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    if (this is w.q.k.a.a) {
        b(receiver, completion)
    } else {
        val context = completion.context
        if (context === EmptyCoroutineContext) {
            w.q.j.b(completion, completion, this, receiver)
        } else {
            w.q.j.c(completion, context, completion, context, this, receiver)
        }
    }

// region LiveData extensions
fun <T> LiveData<Resource<T>>.observeEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    observe(lifecycleOwner, EventObserver(scope, observer))
}

fun <T> LiveData<Resource<T>>.observeNextEvent(lifecycleOwner: LifecycleOwner, scope: String = "", observer: Observer<T>) {
    // The value already held is consumed for this scope first, so only values set after this call
    // reach the observer.
    value?.consume(scope)
    observe(lifecycleOwner, NextEventObserver(this, scope, observer))
}
// endregion

@SuppressLint("InflateParams")
fun displayBookingError(context: Context, bookingViewModel: BookingViewModel): AlertDialog? {
    // The holder exists before the dialog so the click listeners can reach it once the dialog is
    // created below.
    val dialog = Ref.ObjectRef<AlertDialog>()
    dialog.element = null

    val builder = AlertDialog.Builder(context)
    // Consuming under the "" scope means a given error is shown once.
    val error = bookingViewModel.bookingError.value?.consume("")

    // nothing to display
    if (error == null) {
        return null
    }

    val view = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_booking_error_dialog, null, false)
    view.findViewById<TextView>(de.talnolor.android.R.id.text_booking_error_message).text = error.message

    val layoutRequirements = view.findViewById<LinearLayout>(de.talnolor.android.R.id.container_booking_error_requirements)
    val btnClose = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_dismiss)
    btnClose.text = error.dismissText
    btnClose.setOnClickListener(BookingClickListener(0, error, context, dialog, builder, bookingViewModel))

    val btnProfile = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_profile)
    val btnRetry = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_retry)

    val btnVerify = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_verify)
    val btnRequirement = view.findViewById<Button>(de.talnolor.android.R.id.button_booking_error_continue)

    builder.setView(view)

    if (error.validationError == ValidationError.MISSING_PROFILE_DATA) {
        // The layout may lack these buttons, so each one is optional.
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

    if (error.validationError == ValidationError.MISSING_VALIDATION && btnVerify != null) {
        btnVerify.text = error.verifyText
        btnVerify.setVisible(true)

        btnVerify.setOnClickListener(NoopClickListener)
        btnVerify.isEnabled = false
    }

    if (error.validationError == ValidationError.MISSING_TERMS_CONDITIONS) {
        if (btnRequirement != null) {
            btnRequirement.text = error.actionText
            btnRequirement.setVisible(true)
            // Starts disabled. The requirement checkboxes get this button through their listeners.
            btnRequirement.isEnabled = false

            btnRequirement.setOnClickListener(BookingClickListener(3, error, context, dialog, builder, bookingViewModel))
        }

        for (requirement in error.requirements) {
            val requirementView = CheckBox(context)
            requirementView.text = requirement
            requirementView.setOnCheckedChangeListener(
                    RequirementsCheckListener(requirement, layoutRequirements, btnRequirement, context, dialog, builder, bookingViewModel))
            // Lets links inside the requirement text be clicked.
            requirementView.movementMethod = ClickableLinkMovementMethod.getInstance()
            layoutRequirements.addView(requirementView)
        }
    }

    dialog.element = builder.create()

    return dialog.element
}

// region View binding extensions
fun ErasableEditText.bindErasableEditText(owner: LifecycleOwner, liveData: MutableLiveData<String>) = editText.bindEditText(owner, liveData)

fun View.bindTag(owner: LifecycleOwner, liveData: LiveData<Pair<Int, Any>>) = liveData.observe(owner, TagObserver(this))

fun View.bindFocussed(owner: LifecycleOwner, liveData: LiveData<Boolean>) = liveData.observe(owner, FocusObserver(this))

fun View.bindSelected(owner: LifecycleOwner, liveData: LiveData<Boolean>) = liveData.observe(owner, SelectedObserver(this))
// endregion
