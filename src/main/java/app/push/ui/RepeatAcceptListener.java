/*
 * Accept handler of RepeatScreen. It stores the checked weekday boxes on the subscription and
 * navigates back.
 */
package app.push.ui;

import android.view.View;

import app.ui.util.AppUiKt;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class RepeatAcceptListener implements View.OnClickListener {
    public final RepeatScreen screen;
    public RepeatAcceptListener(RepeatScreen repeatScreen) {
        this.screen = repeatScreen;
    }
    @Override
    public final void onClick(View view) {
        RepeatScreen repeatScreen = this.screen;
        // Weekdays are taken from the boxes as they stand on click, so unsaved changes are lost if
        // the user leaves by another route.
        repeatScreen.connection.setWeekdays(AppUiKt.getCheckedStates(repeatScreen.flagCheckBoxes));
        repeatScreen.getScreenNavigation().goBack();
    }
}
