package app.push.ui;

/**
 * After the interval screen reports an update, reloads the message list on its next resume rather
 * than right away.
 */
public final class UpdateOnChangeListener implements PushIntervalScreen.Listener {

    public final PushMessageListScreen screen;

    public UpdateOnChangeListener(PushMessageListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onUpdated(PushIntervalScreen view) {
        PushMessageListScreen screen = this.screen;
        screen.runOnResume(screen.viewModel::reload);
    }
}
