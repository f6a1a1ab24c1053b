/*
 * Click listener that starts speech input using the owning MapSearchScreen's context.
 */
package app.screens;

import android.view.View;

import app.util.AppUtils;

public final class SpeechClickListener implements View.OnClickListener {
    public final MapSearchScreen screen;

    public SpeechClickListener(MapSearchScreen mapSearchScreen) {
        this.screen = mapSearchScreen;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.startSpeechInput(this.screen.getContext());
    }
}
