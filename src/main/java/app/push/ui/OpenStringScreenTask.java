/*
 * Runnable that shows one text on its own screen, reached through the host of the subscriptions
 * screen.
 */
package app.push.ui;

import app.core.screen.BaseScreen;
import de.talnolor.app.menu.navigationactions.Push;

import java.util.Objects;

/**
 * Opens TextDetailsScreen for the given text with Push navigation and request code 7.
 */
public final class OpenStringScreenTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final String text;

    @Override // java.lang.Runnable
    public final void run() {
        BaseScreen baseScreen = this.screen;
        String value = this.text;
        // A null screen fails here with NullPointerException before any screen is built.
        Objects.requireNonNull(baseScreen);
        TextDetailsScreen listScreen = new TextDetailsScreen(value);
        // The host's stack is looked up when the task runs, not when it is built.
        baseScreen.host.getScreenStack().navigate(listScreen, Push.INSTANCE, 7);
    }

    public OpenStringScreenTask(PushSubscriptionsFragment connectionScreen, String value) {
        this.screen = connectionScreen;
        this.text = value;
    }
}
