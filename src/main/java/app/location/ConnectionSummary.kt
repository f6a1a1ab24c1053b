/*
 * Builds the display strings for one connection once, when the object is constructed. Every text
 * field is computed in init from the connection, the app configuration options and the resources,
 * and none of them changes afterwards. A part that does not apply is left null. Two aggregates
 * join the non-null parts: summaryText uses commas, and accessibilityText uses semicolons with
 * spelled-out duration and change descriptions. The tariff text is kept only when includeTariff is
 * true.
 */
package app.location

import android.content.Context
import android.content.res.Resources
import app.base.AppConfig
import app.model2.Connection
import app.model2.Vehicle
import app.ui.util.formatAltitude
import app.ui.util.formatDistance
import app.ui.util.formatDuration
import app.ui.util.getPriceText
import app.util.AppUtils
import app.common.DurationStyle
import de.talnolor.common.R

class ConnectionSummary(
    val appContext: Context,
    val connection: Connection,
    includeTariff: Boolean
) {
    /**
     * Read once per instance; when true the duration is formatted in the short style instead of
     * the normal one.
     */
    val showTimeWithoutHours: Boolean = AppConfig.getInstance2().getBooleanOption("TRAVEL_INFOS_TIME_NO_HOURS_MINUTES", false)
    val allSectionsAreJourneys: Boolean
    val durationText: String
    val ecoText: String?
    val changesShortText: String?
    val priceText: String?
    val distanceText: String?
    val firstSectionInfo: String?
    val lastSectionInfo: String?
    val tariffText: String?

    val summaryText: String
    val accessibilityText: String

    val resources: Resources
        get() = appContext.resources

    init {
        // True only if every section is a Vehicle; the loop stops at the first other section, and
        // a connection with zero sections stays true.
        var allSectionsAreJourneys = true
        for (i in 0 until connection.sectionCount) {
            if (connection.getSection(i) !is Vehicle) {
                allSectionsAreJourneys = false
                break
            }
        }
        this.allSectionsAreJourneys = allSectionsAreJourneys
        this.durationText = formatDuration(appContext, connection.durationMinutes, if (showTimeWithoutHours) DurationStyle.SHORT else DurationStyle.NORMAL)

        val co2 = connection.ecoValue.value

        // The CO2 text needs a non-negative value and the show-CO2 option to differ from whether
        // the app version is at least 1.36: option true on 1.35 shows it, option true on 1.36
        // hides it, option false on 1.36 shows it.
        this.ecoText = (if (co2.toDouble() >= 0 && (AppConfig.getInstance2().getBooleanOption("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true) xor (AppUtils.getVersionNumber() >= 1.36))) co2 else null)
                ?.let { value ->
                    val amount = value.toDouble()
                    // Amounts below 0.1 use a separate string; for example 0.05 picks the small
                    // variant.
                    if (amount >= 0.1) {
                        resources.getString(R.string.haf_connection_eco, amount)
                    } else {
                        resources.getString(R.string.haf_connection_eco_small, amount)
                    }
                }

        // Long forms used only by the two aggregates; like changesShortText they stay null when
        // all sections are vehicles.
        var changesText: String? = null
        var changesDescription: String? = null
        if (allSectionsAreJourneys) {
            changesShortText = null
        } else {
            val changeCount = connection.changeCount
            changesShortText = resources.getString(R.string.haf_changes_short, changeCount.toString())
            changesText = resources.getQuantityString(R.plurals.haf_changes, changeCount, changeCount)
            changesDescription = resources.getQuantityString(R.plurals.haf_plural_changes_description, changeCount, changeCount)
        }

        val timeMinutes = connection.transferTimeMinutes
        val formattedTime = formatDuration(appContext, timeMinutes, DurationStyle.SHORT)
        // A negative transfer time yields null, though the formatted value is computed either way.
        priceText = if (timeMinutes < 0) null else formattedTime
        val formattedDistance = formatDistance(appContext, connection.distance)

        distanceText = if (!allSectionsAreJourneys) null else formattedDistance

        // Altitude texts exist only for a connection made of a single vehicle section, and each
        // one only when its meter value is non-negative.
        if (connection.sectionCount == 1 && connection.getSection(0) is Vehicle) {
            val vehicle = connection.getSection(0) as Vehicle

            firstSectionInfo = vehicle.ascentMeters.takeIf { it.toInt() >= 0 }?.let { formatAltitude(appContext, it.toInt()) }
            lastSectionInfo = vehicle.descentMeters.takeIf { it.toInt() >= 0 }?.let { formatAltitude(appContext, it.toInt()) }
        } else {
            firstSectionInfo = null
            lastSectionInfo = null
        }

        val tariff = connection.tariff

        // Computed from the tariff but discarded when includeTariff is false, so it then drops out
        // of both aggregates.
        tariffText = tariff?.let { getPriceText(appContext, it) }.takeIf { includeTariff }

        // For example, with only duration and tariff present the result is "duration, tariff".
        summaryText = arrayOf<String?>(durationText, ecoText, changesText, tariffText, distanceText).filterNotNull().joinToString(", ")

        // the duration holds hours * 100 + minutes
        val duration = connection.durationMinutes
        // A value of 245 gives 2 hours and 45 minutes; any value from 0 to 99 leaves the hours
        // part out.
        val hours = duration / 100
        var durationDescription = resources.getString(R.string.haf_descr_conn_duration_block_begin) + " "
        if (hours > 0) {
            durationDescription += resources.getQuantityString(de.talnolor.android.R.plurals.haf_plural_hours, hours, hours) + " "
        }
        val minutes = duration % 100
        durationDescription += resources.getQuantityString(de.talnolor.android.R.plurals.haf_plural_minutes, minutes, minutes)

        // The altitude texts appear only here and not in summaryText.
        accessibilityText = arrayOf(durationDescription,
                ecoText,
                changesDescription,
                tariffText,
                distanceText,
                firstSectionInfo,
                lastSectionInfo).filterNotNull().joinToString("; ")
    }
}
