package app.push.ui;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Dieser Typ liefert das Anzeigen der Benachrichtigungen.
 * Als Eingabe wird ein Screen erwartetet.
 */
public final class ShowMessagesRunnable implements Runnable {
    public final PushCenterFragment screen;

    public ShowMessagesRunnable(PushCenterFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The message list gets the fragment's host; the screen stack must be a ScreenNavigation
        // for the cast.
        ChannelsFragment ms = new ChannelsFragment(this.screen.host);
        this.screen.getScreenStack().showScreen(ms, 7);
    }
}
