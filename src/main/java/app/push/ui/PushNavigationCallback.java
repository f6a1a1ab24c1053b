package app.push.ui;

import app.base.ScreenStack;
import de.talnolor.app.menu.navigationactions.Push;

/**
 * A listener to navigate one screen forward, based on either clearing
 * the backstack and pushing a new screen or simply pushing the new screen onto the current backstack.
 *
 */
public final class PushNavigationCallback implements PushSubscribeScreen.SaveListener {
    public final boolean clearBeforeStart;
    public final ScreenStack navigator;

    public PushNavigationCallback(boolean clear, ScreenStack navigatorOfScreen) {
        this.clearBeforeStart = clear;
        this.navigator = navigatorOfScreen;
    }

    @Override
    public void onSubscriptionSaved(PushSubscribeScreen subscribeScreen) {

        // Showing home first puts the push center on a fresh stack instead of on top of the
        // current screens.
        if (this.clearBeforeStart) {
            navigator.showHome();
        }

        navigator.pushScreen(new PushCenterFragment(), Push.INSTANCE, 12);
    }
}
