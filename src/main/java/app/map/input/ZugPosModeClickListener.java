/*
 * Dialog click handler that stores the chosen ZugPos mode in LiveMapSettings, saves the settings
 * and refreshes the summary on the fragment's train position button.
 */
package app.map.input;

import android.content.DialogInterface;

import app.map.hint.LiveMapSettings;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.ComplexButton;
import kotlin.jvm.internal.Intrinsics;

public final class ZugPosModeClickListener implements DialogInterface.OnClickListener {
    public final LiveMapSettings viewModel;
    public final LiveMapSettingsFragment zugPosView;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TalnolorDataTypes.ZugPosMode[] modes = this.viewModel.getZugPosModes();
        // i is the index of the clicked item. A null mode array or an index past its end leaves
        // everything unchanged; for example, with 3 modes, i=3 is ignored.
        if (this.viewModel.getZugPosModes() != null && i < modes.length) {
            LiveMapSettings liveMapSettings = this.viewModel;
            liveMapSettings.zugPosMode = modes[i];
            // Saved before the button is touched, so the setting is kept even when the button is
            // null.
            liveMapSettings.saveSettings();
            LiveMapSettingsFragment liveMapSettingsFragment = this.zugPosView;
            ComplexButton complexButton = liveMapSettingsFragment.trainPosModeButton;
            if (complexButton != null) {
                TalnolorDataTypes.ZugPosMode mode = modes[i];
                // Throws if the array slot holds null, which stops the summary from being built
                // from a missing mode.
                Intrinsics.checkNotNullExpressionValue(mode, "zugPosItems[which]");
                complexButton.setSummaryText(liveMapSettingsFragment.trainPosModeText(mode));
            }
        }
    }

    public ZugPosModeClickListener(LiveMapSettings liveMapSettings, String[] items, LiveMapSettingsFragment liveMapSettingsFragment) {
        this.viewModel = liveMapSettings;
        this.zugPosView = liveMapSettingsFragment;
    }
}
