/*
 * Click handler for the accept button of ArrivalSelectionScreen. It applies the checked flags to
 * the screen's connection and then returns to the previous screen.
 */
package app.push.ui;

import android.view.View;

import app.ui.util.AppUiKt;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class JourneyViewModel implements View.OnClickListener {
    public final ArrivalSelectionScreen screen;
    public JourneyViewModel(ArrivalSelectionScreen arrivalSelectionScreen) {
        this.screen = arrivalSelectionScreen;
    }
    @Override
    public final void onClick(View view) {
        ArrivalSelectionScreen arrivalSelectionScreen = this.screen;
        // Reads the boxes built by the latest onCreateView, so it must only be attached after they
        // are filled.
        AppUiKt.applyChannelSelection(arrivalSelectionScreen.getContext(), arrivalSelectionScreen.connection, arrivalSelectionScreen.flagCheckBoxes);
        arrivalSelectionScreen.getScreenNavigation().goBack();
    }
}
