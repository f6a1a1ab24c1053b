/*
 * Runnable that decides, from the current input text, which of MapSearchScreen's speech and clear
 * buttons is visible.
 */
package app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.base.AppConfig;
import app.util.AppUtils;
import app.core.util.ViewUtils;

public final class SpeechButtonUpdater implements Runnable {
    public final MapSearchScreen screen;

    public SpeechButtonUpdater(MapSearchScreen mapSearchScreen) {
        this.screen = mapSearchScreen;
    }

    @Override
    public final void run() {
        MapSearchScreen screen = this.screen;
        EditText text = screen.searchInput;
        boolean enabled = true;
        if (text != null) {
            // The speech button is only shown while the input is empty
            ViewUtils.setVisible(screen.speechButton,
                    (AppConfig.instance.getBooleanSetting("ENABLE_SPEECH_SEARCH", true) ? AppUtils.isSpeechRecognitionAvailable(screen.getContext()) : false)
                    && screen.searchInput.getText().length() == 0);
        }
        if (screen.clearButton != null) {
            ImageButton button = screen.speechButton;
            // The two buttons never show together.
            if (button != null && button.getVisibility() == View.VISIBLE) {
                screen.clearButton.setVisibility(View.GONE);
            } else {
                screen.clearButton.setVisibility(View.VISIBLE);
                // The clear button is shown but disabled while the input is empty, and enabled
                // once the input has text.
                screen.clearButton.setEnabled(screen.searchInput.getText().length() <= 0 ? false : enabled);
            }
        }
    }
}
