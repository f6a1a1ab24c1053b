/*
 * Builds the live map settings screen: a list filled by LiveMapSettingsAdapter, a hint text, two
 * checkboxes and a button that picks the train position mode. All three controls read and write
 * one LiveMapSettings object. That object is kept only when its live map is enabled or offers the
 * live map button; when it is null, both checkboxes and the mode button are hidden. Each checkbox
 * change goes through the shared CheckChangeListener, which updates the matching state and saves
 * at once. The mode button opens a list dialog whose entries come from trainPosModeText, in the
 * order of zugPosModes.
 */
package app.map.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.offline.ui.LiveMapSettingsAdapter
import app.map.hint.LiveMapSettings
import app.map.hint.MapConfiguration
import app.map.hint.MapSettings
import app.map.hint.ZoomValue
import app.core.screen.BaseScreen
import app.core.ui.dialog.DialogFactory
import app.util.AppUtils
import app.core.util.ViewUtils
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.CustomListView

/**
 * The constructor arguments go unchanged to LiveMapSettingsAdapter in onCreateView; only
 * liveMapSettingsArg is filtered first.
 */
class LiveMapSettingsFragment(
    private val liveMapProvider: MapConfiguration?,
    private val requestActionsHandler: MapSettings?,
    liveMapSettingsArg: LiveMapSettings?,
    private val settingsParams: ZoomValue
) :
    BaseScreen() {

    init {
        requiresProgressBar = true
        setScreenTitle(R.string.haf_action_settings)
    }

    /**
     * Example: settings whose liveMap has isEnabled false and livemapButton true are kept.
     * Settings with a null liveMap, or with both flags false, become null here.
     */
    val liveMapSettings: LiveMapSettings? = liveMapSettingsArg?.takeIf {
        it.liveMap?.run { isEnabled || livemapButton } ?: false
    }

    @JvmField
    var trainPosModeButton: ComplexButton? = null

    /**
     * Texts are chosen by ordinal rather than by constant, so they follow the declaration order of
     * ZugPosMode; an ordinal above 6 throws NoWhenBranchMatchedException.
     */
    fun trainPosModeText(mode: ZugPosMode) = when (mode.ordinal) {
        0 -> resources.getString(R.string.haf_livemap_trainposmode_calc_report)
        1 -> resources.getString(R.string.haf_livemap_trainposmode_calc_only)
        2 -> resources.getString(R.string.haf_livemap_trainposmode_calc)
        3 -> resources.getString(R.string.haf_livemap_trainposmode_report_only)
        4 -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report)
        5 -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report_start)
        6 -> resources.getString(R.string.haf_livemap_trainposmode_report_only_with_stops)
        else -> throw NoWhenBranchMatchedException()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(de.talnolor.android.R.layout.haf_screen_combined_mobilitymap_settings, container, false).also { view ->
        val listView = view.findViewById<CustomListView>(R.id.list_mobilitymap_settings)
        val adapter =
            LiveMapSettingsAdapter(requireContext(), liveMapProvider, requestActionsHandler, liveMapSettings, settingsParams)
        listView?.setAdapter(adapter)
        ViewUtils.setTextOrHide(view.findViewById<TextView>(R.id.text_mobilitymap_settings_hint), adapter.hintText)

        val checkChangeListener = CheckChangeListener()

        view.findViewById<CheckBox>(R.id.check_livemap_trainnumbers)?.apply {
            // isChecked is set before the listener is attached, so the initial state never reaches
            // CheckChangeListener and does not trigger a save.
            isChecked = liveMapSettings?.lineNumberState == LiveMapSettings.LineNumberState.Activated
            val isAvailable = liveMapProvider?.getLiveMap()?.showTrainNumberOption ?: false
            // The box stays only when settings exist, the provider's live map offers the train
            // number option and the state is not NotAvailable; a null provider or live map counts
            // as unavailable.
            if (liveMapSettings != null && isAvailable &&
                liveMapSettings.lineNumberState != LiveMapSettings.LineNumberState.NotAvailable
            ) {
                setOnCheckedChangeListener(checkChangeListener)
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<CheckBox>(R.id.check_livemap_trains_without_rt)?.apply {
            isChecked = liveMapSettings?.trinasState == LiveMapSettings.TrinasWithoutRtState.Activated
            // Unlike the train number box, this one does not consult liveMapProvider; only the
            // trinasState of the settings decides.
            if (liveMapSettings != null && liveMapSettings.trinasState !=
                LiveMapSettings.TrinasWithoutRtState.NotAvailable
            ) {
                setOnCheckedChangeListener(checkChangeListener)
            } else {
                visibility = View.GONE
            }
        }

        trainPosModeButton = view.findViewById<ComplexButton>(R.id.button_livemap_trainposmode)?.apply {
            // With fewer than two modes there is nothing to choose, so the button is hidden;
            // return@apply still leaves the found view in trainPosModeButton.
            if (liveMapSettings == null || liveMapSettings.zugPosModes.size < 2) {
                visibility = View.GONE
                return@apply
            }

            val posMode = liveMapSettings.zugPosMode
            // The summary shows the mode that is current when the view is built.
            setSummaryText(trainPosModeText(posMode))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // posModeEntries keeps the order of zugPosModes, so index i in the dialog
                    // names modes[i].
                    val modes = liveMapSettings.zugPosModes
                    val posModeEntries = Array(modes.size) { "" }.apply {
                        for (i in modes.indices) set(i, trainPosModeText(modes[i]))
                    }

                    // The builder is wrapped by DialogFactory together with the title string when
                    // AppUtils.useMaterialDialogs is set; otherwise it is created directly.
                    val dialogBuilder = AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.haf_livemap_trainposmode_title)
                        setItems(
                            posModeEntries,
                            ZugPosModeClickListener(liveMapSettings, posModeEntries, this@LiveMapSettingsFragment)
                        )
                    }
                    (if (AppUtils.useMaterialDialogs)
                        DialogFactory.createDialog(
                            dialogBuilder,
                            dialogBuilder.context.getString(R.string.haf_livemap_trainposmode_title)
                        )
                    else
                        dialogBuilder.create()).show()
                }
            })
        }
    }

    override fun isSettingsScreen() = true

    inner class CheckChangeListener : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(checkbox: CompoundButton, state: Boolean) {
            // One listener serves both boxes and tells them apart by view id; a change from any
            // other id alters no state but still reaches saveSettings.
            if (checkbox.id == R.id.check_livemap_trainnumbers) {
                liveMapSettings?.lineNumberState = if (checkbox.isChecked)
                    LiveMapSettings.LineNumberState.Activated
                else LiveMapSettings.LineNumberState.Deactivated
            } else if (checkbox.id == R.id.check_livemap_trains_without_rt) {
                liveMapSettings?.trinasState = if (checkbox.isChecked)
                    LiveMapSettings.TrinasWithoutRtState.Activated
                else LiveMapSettings.TrinasWithoutRtState.Deactivated
            }
            // Each toggle is saved immediately after its state is updated.
            liveMapSettings?.saveSettings()
        }
    }
}
