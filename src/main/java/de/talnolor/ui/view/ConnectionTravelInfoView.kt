/*
 * A wrapping flexbox row that inflates one of two layouts, chosen by a config flag, and fills
 * their text views from a ConnectionSummary. The child views are found lazily by id, and an id
 * missing from the inflated layout yields null, so that view is skipped on every update.
 * setConnection builds the summary and pushes it to the views. setFixLinesCount and the adapter
 * setter act differently depending on the chosen layout.
 */
package de.talnolor.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.base.AppConfig
import app.model2.Connection
import app.ui.connection.LocationInfoText
import app.ui.connection.ListAdapter
import app.location.ConnectionSummary
import app.common.setTextOrHide
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import de.talnolor.android.R

class ConnectionTravelInfoView constructor(
    context: Context,
    attrs: AttributeSet?,
) : FlexboxLayout(context, attrs) {
    @JvmField
    val illustrated =
        AppConfig.instance.questions("ILLUSTRATE_CONNECTION_TRAVEL_INFOS", false)

    /**
     * Null until setConnection is called.
     */
    private var connectionInfo: ConnectionSummary? = null

    /**
     * Each lookup runs on first use and is cached; init inflates before any use, so the inflated
     * children are found.
     */
    private val iconsView by lazy<TextViewWithIcons?> {
        findViewById(R.id.tv_ciTravelLocationInfo)
    }

    private val titleView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelTitle)
    }

    private val departureView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelRealtime)
    }

    private val arrivalView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelChanges)
    }

    private val platformView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelDepartureDelay)
    }

    private val durationView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelDuration)
    }

    private val delayView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelArrivalDelay)
    }

    private val remarkView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelRemark)
    }

    private val cancelView by lazy<TextView?> {
        findViewById(R.id.tv_ciTravelCancel)
    }

    private val messageIconList by lazy<CustomListView?> {
        findViewById(R.id.travelMessagesList)
    }

    init {
        // Passing this as the root attaches the layout's views directly as children of this
        // flexbox.
        inflate(
            context,
            if (illustrated)
                R.layout.haf_view_connection_travel_infos_illustrated else
                R.layout.haf_view_connection_travel_infos,
            this,
        )

        flexWrap = FlexWrap.WRAP

        if (illustrated) {
            // The int overload of setFocusable exists only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                setFocusable(View.NOT_FOCUSABLE)
            }
        } else {
            // The plain layout is held to a single flex line.
            maxLine = 1
        }
    }

    /**
     * Summary fields are mapped as written here, for example the eco text into departureView and
     * the distance text into delayView, whatever the view names suggest.
     */
    private fun updateViews() {
        iconsView?.text = connectionInfo?.summaryText
        titleView?.text = connectionInfo?.durationText

        departureView?.setTextOrHide(connectionInfo?.ecoText)
        arrivalView?.setTextOrHide(connectionInfo?.changesShortText)

        durationView?.setTextOrHide(connectionInfo?.priceText)
        platformView?.setTextOrHide(connectionInfo?.tariffText)

        delayView?.setTextOrHide(connectionInfo?.distanceText)
        remarkView?.setTextOrHide(connectionInfo?.firstSectionInfo)
        cancelView?.setTextOrHide(connectionInfo?.lastSectionInfo)

        // The accessibility text is set on the whole view as its content description.
        contentDescription = connectionInfo?.accessibilityText
    }

    @JvmOverloads
    fun setConnection(
        connection: Connection,
        showTimeWithoutHours: Boolean = true,
    ) {
        // The summary is built with the application context.
        connectionInfo = ConnectionSummary(context.applicationContext, connection, showTimeWithoutHours)
        updateViews()
    }

    /**
     * In illustrated mode this limits the flex lines to count, stops every child from growing, and
     * makes each TextView single-line with no ellipsis. Otherwise only the icon text view's
     * maxLines is set.
     */
    fun setFixLinesCount(count: Int) {
        if (illustrated) {
            maxLine = count
            for (i in 0 until childCount) {
                val view = getChildAt(i)

                view.layoutParams = (view.layoutParams as LayoutParams).apply {
                    flexGrow = 0f
                }

                if (view is TextView) {
                    view.maxLines = 1
                    view.ellipsize = null
                }
            }
        } else {
            iconsView?.maxLines = count
        }
    }

    /**
     * Both adapters are applied in either mode; the stopIndexes of the second one are passed as
     * icon resource ids, and a view missing from the layout is skipped.
     */
    fun setMessageIconAdapters(
        messageIconAdapterIllustrated: ListAdapter<Connection>,
        messageIconAdapterNonIllustrated: LocationInfoText<Connection>,
    ) {
        messageIconList?.adapter = messageIconAdapterIllustrated
        iconsView?.setIconsByResIds(messageIconAdapterNonIllustrated.stopIndexes)
    }
}
