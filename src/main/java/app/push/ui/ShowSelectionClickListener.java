/*
 * Click handler that submits the boarding selection, calling submitSubscription on the screen with
 * the screen's own navigation and the flag set to true.
 */
package app.push.ui;

import android.view.View;

public final class ShowSelectionClickListener implements View.OnClickListener {
    public final AboBoardingSelectionFragment screen;

    public ShowSelectionClickListener(AboBoardingSelectionFragment aboBoardingSelectionFragment) {
        this.screen = aboBoardingSelectionFragment;
    }

    @Override
    public final void onClick(View view) {
        AboBoardingSelectionFragment aboBoardingSelectionFragment = this.screen;
        aboBoardingSelectionFragment.submitSubscription(aboBoardingSelectionFragment.getNavigation(), true);
    }
}
